/*
 * Classifies the running device from build properties. A static initializer lowercases
 * Build.PRODUCT, sets productCode from the first name fragment it contains, and sets regionCode
 * through parseRegion, with "_hk" product variants forcing region 1. Product and region are fixed
 * once the class loads, while getProductCategory, isTvDevice and the predicates built on them read
 * system properties again on every call. Callers branch on the returned integer constants.
 */
package product.info;

import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

import java.util.Locale;

/**
 * Lists build-in product information. It can be used decide different code logic for different products.
 */
public class MitvSystem {
    /**
     * getProductCategory assigns a concrete category in every branch, so it never returns this
     * value.
     */
    public static final int CATEGORY_UNKNOWN = -1;

    /**
     * Categories returned by getProductCategory; TV_BOX counts as a box in isBoxProduct and as a
     * TV in isTvProduct.
     */
    public static final int CATEGORY_TV = 1;
    public static final int CATEGORY_BOX = 2;
    public static final int CATEGORY_TV_BOX = 3;
    public static final int CATEGORY_PROJECTOR = 4;

    /**
     * Product codes set by the static initializer; they share the numeric range of the region
     * codes, e.g. PRODUCT_AUGUSTRUSH and PRODUCT_NONE are both 0, so compare a code only with
     * constants of its own kind.
     */
    public static final int PRODUCT_AUGUSTRUSH = 0;
    public static final int PRODUCT_BRAVEHEART = 1;
    public static final int PRODUCT_CASABLANCA = 2;
    public static final int PRODUCT_DREDD = 3;
    public static final int PRODUCT_ENTRAPMENT = 4;
    public static final int PRODUCT_FORRESTGUMP = 5;
    public static final int PRODUCT_HEADON = 6;
    public static final int PRODUCT_GLADIATOR = 7;
    public static final int PRODUCT_INCEPTION = 8;
    public static final int PRODUCT_JURASSICPARK = 9;
    public static final int PRODUCT_KUNGFUPANDA = 10;
    public static final int PRODUCT_LEON = 11;
    public static final int PRODUCT_MISSIONIMPOSSIBLE = 12;
    public static final int PRODUCT_PULPFICTION = 13;
    public static final int PRODUCT_NATIONALTREASURE = 14;
    public static final int PRODUCT_QUEENCHRISTINA = 15;
    public static final int PRODUCT_RAINMAN = 16;
    public static final int PRODUCT_SEVENPOUNDS = 17;
    public static final int PRODUCT_MATRIX = 18;
    public static final int PRODUCT_ZODIAC = 19;
    public static final int PRODUCT_ME2 = 20;
    public static final int PRODUCT_MAGNOLIA = 21;
    public static final int PRODUCT_PACIFICRIM = 22;
    public static final int PRODUCT_TRANSFORMERS = 23;
    public static final int PRODUCT_XMEN = 24;
    public static final int PRODUCT_BENNET = 25;
    public static final int PRODUCT_DANGAL = 26;
    public static final int PRODUCT_WATERLOOBRIDGE = 27;
    public static final int PRODUCT_DOLPHIN_ZORRO = 28;
    public static final int PRODUCT_CONAN = 29;
    public static final int PRODUCT_BATMAN = 30;
    public static final int PRODUCT_VFORVENDETTAS = 31;
    public static final int PRODUCT_DORAEMON = 32;
    public static final int PRODUCT_JOBS = 33;
    public static final int PRODUCT_FRANKY = 34;
    public static final int PRODUCT_GOBLIN = 35;
    public static final int PRODUCT_KINGARTHUR = 36;
    public static final int PRODUCT_ALITA = 37;
    public static final int PRODUCT_FURYROAD = 38;

    /**
     * Region value meaning no recognized region; hasRegion tests against it.
     */
    public static final int PRODUCT_NONE = 0;

    // region codes, see parseRegion()
    public static final int PRODUCT_ALT_1 = 1;
    public static final int PRODUCT_ALT_2 = 2;
    public static final int PRODUCT_ALT_3 = 3;
    public static final int PRODUCT_ALT_4 = 4;
    public static final int PRODUCT_ALT_5 = 5;
    public static final int PRODUCT_ALT_6 = 6;
    public static final int PRODUCT_ALT_7 = 7;

    /**
     * Stays -1 when Build.PRODUCT is null or contains none of the known fragments.
     */
    private static int productCode = -1;
    /**
     * Keeps the int default 0 (PRODUCT_NONE) when Build.PRODUCT is null, because parseRegion is
     * then never called.
     */
    private static int regionCode;

    static {
        String model = Build.PRODUCT;
        if (model != null) {
            model = model.toLowerCase(Locale.getDefault());
            // Parsed before the product match so that the "_hk" branches below can override it.
            regionCode = parseRegion();
            // Each test uses contains and the first match wins, so every "_hk" fragment must come
            // before its plain form: "dredd_hk" takes its own branch and sets region 1, while
            // plain "dredd" keeps the parsed region.
            if (model.contains("augustrush")) {
                productCode = PRODUCT_AUGUSTRUSH;
            } else if (model.contains("braveheart")) {
                productCode = PRODUCT_BRAVEHEART;
            } else if (model.contains("casablanca")) {
                productCode = PRODUCT_CASABLANCA;
            } else if (model.contains("dredd_hk")) {
                productCode = PRODUCT_DREDD;
                regionCode = PRODUCT_ALT_1;
            } else if (model.contains("dredd")) {
                productCode = PRODUCT_DREDD;
            } else if (model.contains("entrapment_hk")) {
                productCode = PRODUCT_ENTRAPMENT;
                regionCode = PRODUCT_ALT_1;
            } else if (model.contains("entrapment")) {
                productCode = PRODUCT_ENTRAPMENT;
            } else if (model.contains("forrestgump_hk")) {
                productCode = PRODUCT_FORRESTGUMP;
                regionCode = PRODUCT_ALT_1;
            } else if (model.contains("forrestgump")) {
                productCode = PRODUCT_FORRESTGUMP;
            } else if (model.contains("headon") || model.contains("hancock")) {
                productCode = PRODUCT_HEADON;
            } else if (model.contains("gladiator_hk")) {
                productCode = PRODUCT_GLADIATOR;
                regionCode = PRODUCT_ALT_1;
            } else if (model.contains("gladiator")) {
                productCode = PRODUCT_GLADIATOR;
            } else if (model.contains("inception")) {
                productCode = PRODUCT_INCEPTION;
            } else if (model.contains("jurassicpark")) {
                productCode = PRODUCT_JURASSICPARK;
            } else if (model.contains("kungfupanda")) {
                productCode = PRODUCT_KUNGFUPANDA;
            } else if (model.contains("leon")) {
                productCode = PRODUCT_LEON;
            } else if (model.contains("missionimpossible")) {
                productCode = PRODUCT_MISSIONIMPOSSIBLE;
            } else if (model.contains("pulpfiction")) {
                productCode = PRODUCT_PULPFICTION;
            } else if (model.contains("nationaltreasure")) {
                productCode = PRODUCT_NATIONALTREASURE;
            } else if (model.contains("queenchristina")) {
                productCode = PRODUCT_QUEENCHRISTINA;
            } else if (model.contains("rainman")) {
                productCode = PRODUCT_RAINMAN;
            } else if (model.contains("sevenpounds")) {
                productCode = PRODUCT_SEVENPOUNDS;
            } else if (model.contains("matrix")) {
                productCode = PRODUCT_MATRIX;
            } else if (model.contains("zodiac")) {
                productCode = PRODUCT_ZODIAC;
            } else if (model.contains("me2")) {
                productCode = PRODUCT_ME2;
            } else if (model.contains("magnolia")) {
                productCode = PRODUCT_MAGNOLIA;
            } else if (model.contains("pacificrim")) {
                productCode = PRODUCT_PACIFICRIM;
            } else if (model.contains("transformers")) {
                productCode = PRODUCT_TRANSFORMERS;
            } else if (model.contains("xmen")) {
                productCode = PRODUCT_XMEN;
            } else if (model.contains("vforvendettas")) {
                productCode = PRODUCT_VFORVENDETTAS;
            } else if (model.contains("bennet") || model.contains("vforvendetta")) {
                productCode = PRODUCT_BENNET;
            } else if (model.contains("dangal")) {
                productCode = PRODUCT_DANGAL;
            } else if (model.contains("waterloobridge")) {
                productCode = PRODUCT_WATERLOOBRIDGE;
            } else if (model.contains("dolphin-zorro")) {
                productCode = PRODUCT_DOLPHIN_ZORRO;
            } else if (model.contains("conan")) {
                productCode = PRODUCT_CONAN;
            } else if (model.contains("batman")) {
                productCode = PRODUCT_BATMAN;
            } else if (model.contains("doraemon")) {
                productCode = PRODUCT_DORAEMON;
            } else if (model.contains("jobs")) {
                productCode = PRODUCT_JOBS;
            } else if (model.contains("franky")) {
                productCode = PRODUCT_FRANKY;
            } else if (model.contains("goblin")) {
                productCode = PRODUCT_GOBLIN;
            } else if (model.contains("kingarthur")) {
                productCode = PRODUCT_KINGARTHUR;
            } else if (model.contains("alita")) {
                productCode = PRODUCT_ALITA;
            } else if (model.contains("furyroad")) {
                productCode = PRODUCT_FURYROAD;
            }
        }
    }

    /**
     * Raw product code without normalization, -1 when unrecognized.
     */
    protected static int getProductCode() {
        return productCode;
    }

    public static int getProductCategory() {
        // Decision order: non-TV devices are BOX; TV devices below API 21 are TV; an exact
        // "gladiator" product is TV; characteristics containing "projector" give PROJECTOR; a
        // panel property of "true" gives TV; anything else is TV_BOX. Example: characteristics
        // "tv" on API 28 with the panel property unset yields TV_BOX (3).
        int productCategory = CATEGORY_UNKNOWN;
        if (isTvDevice()) {
            String characteristics = SystemProperties.get("ro.build.characteristics", "none");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                productCategory = CATEGORY_TV;
            } else if ("gladiator".equals(Build.PRODUCT)) {
                productCategory = CATEGORY_TV;
            } else if (characteristics.indexOf("projector") > -1) {
                productCategory = CATEGORY_PROJECTOR;
            } else if ("true".equals(SystemProperties.get("ro.boot.mi.panel_buildin", "false"))) {
                productCategory = CATEGORY_TV;
            } else {
                productCategory = CATEGORY_TV_BOX;
            }
        } else {
            productCategory = CATEGORY_BOX;
        }
        return productCategory;
    }

    /**
     * Missionimpossible and pulpfiction products are reported as inception.
     */
    public static int getNormalizedProductCode() {
        // Every other code, including -1, is returned unchanged.
        if (productCode != PRODUCT_MISSIONIMPOSSIBLE
                && productCode != PRODUCT_PULPFICTION) {
            return productCode;
        }

        return PRODUCT_INCEPTION;
    }

    public static int getRegionCode() {
        return regionCode;
    }

    public static boolean isBoxProduct() {
        // Properties are read again on each call; true for BOX and TV_BOX.
        int productCategory = getProductCategory();
        Log.d("MitvSystem", "isBoxProduct productCategory " + productCategory);
        return productCategory == CATEGORY_BOX || productCategory == CATEGORY_TV_BOX;
    }

    public static boolean hasRegion() {
        // True for any code set by parseRegion or by an "_hk" override in the static initializer.
        return regionCode != 0;
    }

    public static boolean isLeonProduct() {
        return productCode == PRODUCT_LEON;
    }

    public static boolean isTvProduct() {
        // True for TV, TV_BOX and PROJECTOR, so only BOX makes this false.
        int productCategory = getProductCategory();
        Log.d("MitvSystem", "isTvProduct productCategory " + productCategory);
        return productCategory == CATEGORY_TV || productCategory == CATEGORY_TV_BOX || productCategory == CATEGORY_PROJECTOR;
    }

    public static boolean isTvDevice() {
        // Substring tests on the characteristics list: "tv" makes it a TV unless "stb" or "mbx"
        // also appears. Example: "tv" gives true, "tv,mbx" gives false, and the default "none"
        // gives false.
        String characteristics = SystemProperties.get("ro.build.characteristics", "none");
        boolean hasStb = characteristics.indexOf("stb") > -1 || characteristics.indexOf("mbx") > -1;
        boolean hasTv = characteristics.indexOf("tv") > -1;
        return hasTv && !hasStb;
    }

    /**
     * get product region code vaule
     * 0:other 1:HK     2:TW
     * 3:SG    4:MY    5:IN(india)
     * 6:PH    7:ID
     */
    private static int parseRegion() {
        // The value is lowercased before comparison, so "HK" and "hk" both map to 1; an unset or
        // unlisted value returns PRODUCT_NONE.
        String regionBuildProperty = SystemProperties.get("ro.mitv.region");
        if (regionBuildProperty != null) {
            regionBuildProperty = regionBuildProperty.toLowerCase();
            if (regionBuildProperty.equals("tw")) {
                return PRODUCT_ALT_2;
            } else if (regionBuildProperty.equals("hk")) {
                return PRODUCT_ALT_1;
            }else if (regionBuildProperty.equals("sg")) {
                return PRODUCT_ALT_3;
            }else if (regionBuildProperty.equals("my")) {
                return PRODUCT_ALT_4;
            }else if (regionBuildProperty.equals("in")) {
                return PRODUCT_ALT_5;
            }else if (regionBuildProperty.equals("ph")) {
                return PRODUCT_ALT_6;
            }else if (regionBuildProperty.equals("id")) {
                return PRODUCT_ALT_7;
            }
        }
        return PRODUCT_NONE;
    }
}
