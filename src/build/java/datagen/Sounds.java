package datagen;

/** The sounds (*_mp3, *_wav, *_mid). */
class Sounds
{
	static void generate() throws Exception
	{
	}
}
