/*
 * Stand-in for the app's wms server (url_name "wms", paths cbms_api/...): carousel channels and their schedules.
 */
package backend;

class CbmsApi extends ServiceGroup {

    CbmsApi(Catalog catalog, UserState state) {
        super(catalog, state);
    }
}
