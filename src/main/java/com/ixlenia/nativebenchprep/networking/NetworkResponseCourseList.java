/*
 * Course-list results: the parsed list on success, the status code otherwise.
 */
package com.ixlenia.nativebenchprep.networking;

import com.ixlenia.nativebenchprep.modules.UserPortalCourseList;

public interface NetworkResponseCourseList {
    void success(UserPortalCourseList courseList);
    void failed(int code);
}
