/*
 * Stand-in for the app's ums server (url_name "ums", paths ums_api/...): members, logins, play history.
 */
package backend;

class UmsApi extends ServiceGroup {

    UmsApi(Catalog catalog, UserState state) {
        super(catalog, state);
    }
}
