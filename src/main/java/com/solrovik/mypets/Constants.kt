package com.solrovik.mypets

/** Miscellaneous constants */
object Constants {

    /**
     * These lists start empty. val fixes only the reference, so their contents can still be
     * changed.
     */
    val reminders = arrayListOf<String>()
    val repeats = arrayListOf<String>()

    val iconFunction = listOf<String>("Feeding","Events", "Appointments",
        "Health","Training","Weights","Costs", "Album"
    )

    const val PET_LIMIT = 4

    /**
     * These are Unicode code points stored as Int. Each one up to 0xFFFF fits in a single Char,
     * e.g. 0x20AC gives "€" through Character.toChars. The trailing comments give each entry's
     * HTML entity, glyph and name.
     */
    val currencySymbols = arrayListOf<Int>(
        0x24 , //	&#36;	$	Dollar
        0x00A2	, //&#162;	¢	Cent
        0x00A3	, //&#163;	£	Pound
        0x00A4	, //&#164;	¤	Currency
        0x00A5	, //&#165;	¥	Yen
        0x058F	, //&#1423;	֏	Dram
        0x060B	, //&#1547;	؋	Afghani
        0x09F2	, //&#2546;	৲	Rupee mark, Indian
        0x09F3	, //&#2547;	৳	Rupee sign, Indian
        0x09FB	, //&#2555;	৻	Bengali ganda mark
        0x0AF1	, //&#2801;	૱	Gujarati rupee sign
        0x0BF9	, //&#3065;	௹	Tamil rupee sign
        0x0E3F	, //&#3647;	฿	Baht
        0x17DB	, //&#6107;	៛	Khmer riel sign
        0x20A0	, //&#8352;	₠	Euro-currency
        0x20A1	, //&#8353;	₡	Colon sign
        0x20A2	, //&#8354;	₢	Cruzeiro
        0x20A3	, //&#8355;	₣	French franc
        0x20A4	, //&#8356;	₤	Lira sign
        0x20A5	, //&#8357;	₥	Mill
        0x20A6	, //&#8358;	₦	Naira
        0x20A7	, //&#8359;	₧	Peseta
        0x20A8	, //&#8360;	₨	Rupee
        0x20A9	, //&#8361;	₩	Won sign
        0x20AA	, //&#8362;	₪	New sheqel
        0x20AB	, //&#8363;	₫	Dong sign
        0x20AC	, //&#8364;	€	Euro sign
        0x20AD	, //&#8365;	₭	Kip
        0x20AE	, //&#8366;	₮	Tugrik sign
        0x20AF	, //&#8367;	₯	Drachma sign
        0x20B0	, //&#8368;	₰	German penny sign
        0x20B1	, //&#8369;	₱	Peso sign
        0x20B2	, //&#8370;	₲	Guarani sign
        0x20B3	, //&#8371;	₳	Austral sign
        0x20B4	, //&#8372;	₴	Hryvnia
        0x20B5	, //&#8373;	₵	Cedi sign
        0x20B6	, //&#8374;	₶	Livre tournois
        0x20B7	, //&#8375;	₷	Spesmilo
        0x20B8	, //&#8376;	₸	Tenge sign
        0x20B9	, //&#8377;	₹	Indian rupee
        0x20BA	, //&#8378;	₺	Turkish lira
        0x20BB	, //&#8379;	₻	Nordic mark
        0x20BC	, //&#8380;	₼	Manat sign
        0x20BD	, //&#8381;	₽	Ruble sign
        0x20BE	, //&#8382;	₾	Lari sign
        0x20BF	, //&#8383;	₿	Bitcoin
        0xA838	, //&#43064;	꠸	North Indic rupee mark
        0xFDFC	, //&#65020;	﷼	Rial sign
        0xFE69	, //&#65129;	﹩	Small dollar sign
        0xFF04	, //&#65284;	＄	Fullwidth dollar sign
        0xFFE0	, //&#65504;	￠	Fullwidth cent sign
        0xFFE1	, //&#65505;	￡	Fullwidth pound sign
        0xFFE5	, //&#65509;	￥	Fullwidth yen sign
        0xFFE6	, //&#65510;	￦	Fullwidth won sign
        0x0017
    )

}
