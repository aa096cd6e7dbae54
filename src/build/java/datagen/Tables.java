package datagen;

/** The menus and game tables (menu_*_xml and the other *_xml, *_txt and *_png files that are not levels). */
class Tables
{
	static void generate() throws Exception
	{
	}
}
