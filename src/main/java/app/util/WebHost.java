/*
 * Host callbacks JsBridge calls for title-image visibility and user-info listening changes.
 */
package app.util;

public interface WebHost {

    void setTitleImageVisible(boolean isShow);


    void registerUserInfoListener();


    void unRegisterUserInfoListener();
}
