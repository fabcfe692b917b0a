/*
 * Stand-in for the app's bms server (url_name "bms", paths bms_api/...): prices, orders, payments.
 */
package backend;

class BmsApi extends ServiceGroup {

    BmsApi(Catalog catalog, UserState state) {
        super(catalog, state);
    }
}
