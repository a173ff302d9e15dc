/* Stand-in for the Facebook SDK (needs Facebook's Graph API): the handle of a request sent with
   executeAsync; the stand-in's requests finish at once. */
package com.facebook;

public class GraphRequestAsyncTask {
    GraphRequestAsyncTask() {
    }
}
