package datagen;

/** The string tables (*_string). */
class Strings
{
	static void generate() throws Exception
	{
	}
}
