/*
 * Stand-in for the app's ccms server (url_name "ccms", paths ccms_api/...): card keys.
 */
package backend;

class CcmsApi extends ServiceGroup {

    CcmsApi(Catalog catalog, UserState state) {
        super(catalog, state);
    }
}
