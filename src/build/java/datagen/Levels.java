package datagen;

/** The level files. */
class Levels
{
	static void generate() throws Exception
	{
	}
}
