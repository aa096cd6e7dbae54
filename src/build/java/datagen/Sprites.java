package datagen;

/** The sprites and fonts (*_sprite). */
class Sprites
{
	static void generate() throws Exception
	{
	}
}
