/*
 * Describes the API server's HTTP calls as a Retrofit interface and builds a client for it.
 * Retrofit turns each annotated method into a request: path placeholders come from @Path
 * arguments, form bodies from @Field arguments and query strings from @Query arguments. create
 * wires the client to UdemyAPIConstants, so the base URL and the Authorization header are looked
 * up again for every request rather than fixed when the client is built.
 */
package com.veltaren.android.client;

import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.model.AccessToken;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.MyCoursesRequest;
import com.veltaren.android.dao.model.User;

import org.apache.commons.lang3.StringUtils;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class UdemyAPI {

    /** The API server's calls; each blocks until the answer comes, and an HTTP error throws RetrofitError. */
    public interface UdemyAPIClient {
        @FormUrlEncoded
        @POST("/auth/token")
        AccessToken getAccessToken(@Field("email") String email, @Field("password") String password);

        @FormUrlEncoded
        @POST("/auth/facebook")
        AccessToken getAccessTokenFromFacebookToken(@Field("token") String fbToken);

        @FormUrlEncoded
        @POST("/auth/google")
        AccessToken getAccessTokenFromGooglePlusToken(@Field("token") String serverToken, @Field("client_id") String clientId);

        @FormUrlEncoded
        @POST("/users")
        User signup(@Field("name") String name, @Field("email") String email, @Field("password") String password,
                @Field("time_zone") String timeZone);

        @GET("/users/me")
        User getMe();

        @POST("/users/me/uservoice-sso")
        String postUserVoiceSSO();

        /**
         * The id fills {id}, so user 42 becomes GET /users/42/fraud.
         */
        @GET("/users/{id}/fraud")
        User checkFraudUser(@Path("id") Long userId);

        /**
         * Same path as getMyCourses, plus a page_size query; a size of 5 sends
         * /users/me/courses?page_size=5.
         */
        @GET("/users/me/courses")
        MyCoursesRequest prefetchMyCourses(@Query("page_size") int pageSize);

        @GET("/users/me/courses")
        MyCoursesRequest getMyCourses();

        @GET("/courses/{id}")
        Course getCourseDetails(@Path("id") Long courseId);

        /**
         * Returning Response hands back the raw reply, so the body is not converted into a model.
         */
        @FormUrlEncoded
        @POST("/events")
        Response sendEvent(@Field("code") String code, @Field("data") String data, @Field("extra") String extra);

        /**
         * The boolean is sent as the form field complete=true or complete=false.
         */
        @FormUrlEncoded
        @POST("/lectures/{id}/completion")
        Response markLectureComplete(@Path("id") Long lectureId, @Field("complete") boolean complete);
    }

    /** Reads UdemyAPIConstants at each request, so a changed URL or token takes effect at once. */
    public static UdemyAPIClient create() {
        // Each call builds a new adapter and client; the app's module keeps one of them as a
        // singleton.
        return new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        return UdemyAPIConstants.apiUrl;
                    }

                    @Override
                    public String getName() {
                        return "api";
                    }
                })
                .setRequestInterceptor(new RequestInterceptor() {
                    // Runs before every request. A null, empty or blank token adds no header, and
                    // a token abc gives Authorization: Bearer abc.
                    @Override
                    public void intercept(final RequestFacade request) {
                        if (StringUtils.isNotBlank(UdemyAPIConstants.bearerToken)) {
                            request.addHeader("Authorization", "Bearer " + UdemyAPIConstants.bearerToken);
                        }
                    }
                })
                .build()
                .create(UdemyAPIClient.class);
    }
}
