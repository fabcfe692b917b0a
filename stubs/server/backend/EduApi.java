/*
 * Stand-in for the app's vod server (url_name "vod", paths edu_api/...): courses (categories, series, search, topics).
 */
package backend;

class EduApi extends ServiceGroup {

    EduApi(Catalog catalog, UserState state) {
        super(catalog, state);
    }
}
