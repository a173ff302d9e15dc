/*
 * Declares the Retrofit contract for the app's backend: each method maps one HTTP endpoint to an
 * RxJava Observable of a response bean, and Retrofit generates the implementation at runtime.
 * Callers pass a prebuilt RequestBody, a query or form map, or a uid string, then subscribe, and
 * the parsed bean or an error arrives through the stream. POST methods mostly take a RequestBody
 * or path segments. GET methods take query maps. The methods share no state. Every method carries
 * the same Domain-Name header, and every path starts with a slash, so it resolves from the host of
 * the base URL.
 */
package app.network.api

import com.lanrebex.umeapp.business.bean.AddBlackObject
import com.lanrebex.umeapp.business.bean.AddFollowObject
import com.lanrebex.umeapp.business.bean.AddFollowerObject
import com.lanrebex.umeapp.business.bean.AddLikeObject
import com.lanrebex.umeapp.business.bean.AddVisitorObject
import com.lanrebex.umeapp.business.bean.AndroidPayObject
import com.lanrebex.umeapp.business.bean.ArticleInfoObject
import com.lanrebex.umeapp.business.bean.ArticleListObject
import com.lanrebex.umeapp.business.bean.AwsObject
import com.lanrebex.umeapp.business.bean.BlackListObject
import com.lanrebex.umeapp.business.bean.ByIDExploreListObject
import com.lanrebex.umeapp.business.bean.CommentAllObject
import com.lanrebex.umeapp.business.bean.DelBlackObject
import com.lanrebex.umeapp.business.bean.DelExplorebject
import com.lanrebex.umeapp.business.bean.DelFollowObject
import com.lanrebex.umeapp.business.bean.DelFollowerObject
import com.lanrebex.umeapp.business.bean.DelLikeObject
import com.lanrebex.umeapp.business.bean.DelVisitorObject
import com.lanrebex.umeapp.business.bean.ExploreArticleListObject
import com.lanrebex.umeapp.business.bean.First3Object
import com.lanrebex.umeapp.business.bean.FollowListObject
import com.lanrebex.umeapp.business.bean.FollowerListObject
import com.lanrebex.umeapp.business.bean.GetNotificationObject
import com.lanrebex.umeapp.business.bean.HotExploreListObject
import com.lanrebex.umeapp.business.bean.HotListObject
import com.lanrebex.umeapp.business.bean.InsertArticleObject
import com.lanrebex.umeapp.business.bean.InsertCommentObject
import com.lanrebex.umeapp.business.bean.LableListObject
import com.lanrebex.umeapp.business.bean.LikeMeListObject
import com.lanrebex.umeapp.business.bean.LoginObject
import com.lanrebex.umeapp.business.bean.LoginOutObject
import com.lanrebex.umeapp.business.bean.MatchSuccessListObject
import com.lanrebex.umeapp.business.bean.MatchsetListObject
import com.lanrebex.umeapp.business.bean.MatchsetObject
import com.lanrebex.umeapp.business.bean.MyLikeListObject
import com.lanrebex.umeapp.business.bean.MyVisitorListObject
import com.lanrebex.umeapp.business.bean.NoticeListObject
import com.lanrebex.umeapp.business.bean.ReprotArticleObject
import com.lanrebex.umeapp.business.bean.SMScallObject
import com.lanrebex.umeapp.business.bean.SaveMatchsetObject
import com.lanrebex.umeapp.business.bean.SaveNotificationObject
import com.lanrebex.umeapp.business.bean.SendCodeObject
import com.lanrebex.umeapp.business.bean.SetUserInfoObject
import com.lanrebex.umeapp.business.bean.UpdataLikeObject
import com.lanrebex.umeapp.business.bean.UpdateImagesObject
import com.lanrebex.umeapp.business.bean.UpdateLableObject
import com.lanrebex.umeapp.business.bean.UpdateNicknameObject
import com.lanrebex.umeapp.business.bean.UpdateSignatureObject
import com.lanrebex.umeapp.business.bean.UploadPhotoObject
import com.lanrebex.umeapp.business.bean.UserClientObject
import com.lanrebex.umeapp.business.bean.UserInfoObject
import com.lanrebex.umeapp.business.bean.UserSignObject
import com.lanrebex.umeapp.business.bean.VisitorMeListObject
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ApiService {

    /**
     * The RequestBody is sent unchanged with the media type it was built with, so the caller
     * decides the encoding. Because the path begins with a slash, Retrofit replaces any path part
     * of the base URL and keeps only its scheme, host and port.
     */
    @Headers("Domain-Name: https://service.example/")
    @POST("/api/sysdict/queryList")
    fun queryList(@Body body: RequestBody):Observable<LableListObject>



    /**
     * LoginObject is also the response type of the Facebook, Google and phone-number-update
     * endpoints, so changing that bean affects all four calls.
     */
    @Headers("Domain-Name: https://service.example/")
    @POST("/api/account/login")
    fun login(@Body body: RequestBody):Observable<LoginObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/account/sms/callback")
    @FormUrlEncoded
    fun smsCallback(
        @FieldMap qMap: Map<String, String>
    ):Observable<SMScallObject>

    /**
     * Returns the same SendCodeObject as sendCodeByUpdatePhoneNo, so both code-sending flows parse
     * one response shape.
     */
    @Headers("Domain-Name: https://service.example/")
    @POST("/api/account/sendCode")
    fun sendCode(@Body body: RequestBody):Observable<SendCodeObject>

    /**
     * With no parameters, Retrofit sends this POST with an empty body, so only headers accompany
     * the request.
     */
    @Headers("Domain-Name: https://service.example/")
    @POST("/api/account/logOut")
    fun logOut():Observable<LoginOutObject>

    /**
     * Social sign-in answers with the same LoginObject as phone login, so callers can handle all
     * three results through one path.
     */
    @Headers("Domain-Name: https://service.example/")
    @POST("/api/facebook/signin")
    fun facebookSignIn(@Body body: RequestBody):Observable<LoginObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/google/signin")
    fun googleSignIn(@Body body: RequestBody):Observable<LoginObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/accountauth/updatePhoneNo")
    fun updatePhoneNo(@Body body: RequestBody):Observable<LoginObject>

    /**
     * Shares SendCodeObject with sendCode, and its result is followed by updatePhoneNo, which
     * returns a LoginObject rather than a dedicated bean.
     */
    @Headers("Domain-Name: https://service.example/")
    @POST("/api/accountauth/sendCodeByUpdatePhoneNo")
    fun sendCodeByUpdatePhoneNo(@Body body: RequestBody):Observable<SendCodeObject>



    @Headers("Domain-Name: https://service.example/")
    @POST("/api/im/getUserSign")
    fun getUserSign(@Body body: RequestBody):Observable<UserSignObject>



    @Headers("Domain-Name: https://service.example/")
    @POST("/api/system/userClient")
    fun getUserClient(@Body body: RequestBody):Observable<UserClientObject>



    @Headers("Domain-Name: https://service.example/")
    @POST("/api/userinfo/setUserInfo")
    fun setUserInfo(@Body body: RequestBody):Observable<SetUserInfoObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/userinfo/uploadPhoto")
    fun uploadPhoto(@Body body: RequestBody):Observable<UploadPhotoObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/usernotificationsettings/saveOrUpdate")
    fun saveOrUpdateNotification(@Body body: RequestBody):Observable<SaveNotificationObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/usernotificationsettings/getUserNotificationSettings/{uid}")
    fun getUserNotificationSettings(@Path("uid") uid : String):Observable<GetNotificationObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/pay/androidPay")
    fun androidPay(@Body body: RequestBody):Observable<AndroidPayObject>






    /**
     * List endpoints in this group take their paging or filter values in the RequestBody, while
     * the add and delete calls below take only a uid.
     */
    @Headers("Domain-Name: https://service.example/")
    @POST("/api/follow/list")
    fun getFollowList(@Body body: RequestBody):Observable<FollowListObject>


    /**
     * The add and delete endpoints for follows, followers, blacklist, visitors and likes name the
     * other user only through the uid path segment and send an empty body.
     */
    @Headers("Domain-Name: https://service.example/")
    @POST("/api/follow/addFollow/{uid}")
    fun addFollow(@Path("uid") uid : String):Observable<AddFollowObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/follow/delFollow/{uid}")
    fun delFollow(@Path("uid") uid : String):Observable<DelFollowObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/follower/list")
    fun getFollowerList(@Body body: RequestBody):Observable<FollowerListObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/follower/addFollower/{uid}")
    fun addFollower(@Path("uid") uid : String):Observable<AddFollowerObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/follower/delFollower/{uid}")
    fun delFollower(@Path("uid") uid : String):Observable<DelFollowerObject>







    @Headers("Domain-Name: https://service.example/")
    @POST("/api/blacklist/list")
    fun getBlackList(@Body body: RequestBody):Observable<BlackListObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/blacklist/addBlacklist/{uid}")
    fun addBlacklist(@Path("uid") uid : String):Observable<AddBlackObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/blacklist/delBlacklist/{uid}")
    fun delBlacklist(@Path("uid") uid : String):Observable<DelBlackObject>




    @Headers("Domain-Name: https://service.example/")
    @POST("/api/visitor/myVisitorList")
    fun getMyVisitorList(@Body body: RequestBody):Observable<MyVisitorListObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/visitor/visitorMeList")
    fun getVisitorMeList(@Body body: RequestBody):Observable<VisitorMeListObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/visitor/addVisitor/{uid}")
    fun addVisitor(@Path("uid") uid : String):Observable<AddVisitorObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/visitor/delVisitor/{uid}")
    fun deleteVisitor(@Path("uid") uid : String):Observable<DelVisitorObject>


    @Headers("Domain-Name: https://service.example/")
    @POST("/api/like/myLikeList")
    fun getMyLikeList(@Body body: RequestBody):Observable<MyLikeListObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/like/likeMeList")
    fun getLikeMeList(@Body body: RequestBody):Observable<LikeMeListObject>


    /**
     * Both values fill path segments in order. For example, uid "42" and type "1" produce
     * /api/like/addLike/42/1. Both must be non-null, or Retrofit throws before the request is
     * made.
     */
    @Headers("Domain-Name: https://service.example/")
    @POST("/api/like/addLike/{uid}/{type}")
    fun addLike(@Path("uid") uid : String,@Path("type") type : String):Observable<AddLikeObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/like/delLike/{uid}")
    fun delLike(@Path("uid") uid : String):Observable<DelLikeObject>

    /**
     * Despite the name, this POST takes a RequestBody like the list endpoints instead of a uid
     * path segment.
     */
    @Headers("Domain-Name: https://service.example/")
    @POST("/api/like/likemyfirst3andCount")
    fun getLikeMyFirst3(@Body body: RequestBody):Observable<First3Object>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/userinfo/updateImgs")
    fun updateImages(@Body body: RequestBody):Observable<UpdateImagesObject>





    @Headers("Domain-Name: https://service.example/")
    @POST("/api/topic/getTopicList")
    fun getTopicList(@Body body: RequestBody):Observable<HotExploreListObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/topic/getArticleList")
    fun getTopicArticleList(@Body body: RequestBody):Observable<ArticleListObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/topic/getHotTopicList")
    fun getHotTopicList(@Body body: RequestBody):Observable<HotListObject>


    @Headers("Domain-Name: https://service.example/")
    @GET("/api/awssts/getSts")
    fun getSts(@QueryMap qMap: Map<String, String>):Observable<AwsObject>




    @Headers("Domain-Name: https://service.example/")
    @POST("/api/sns/insertArticle")
    fun insertArticle(@Body body: RequestBody):Observable<InsertArticleObject>


    @Headers("Domain-Name: https://service.example/")
    @GET("/api/sns/deleteArticle")
    fun deleteArticle(@QueryMap qMap: Map<String, String>):Observable<DelExplorebject>


    @Headers("Domain-Name: https://service.example/")
    @GET("/api/sns/getNoticeList")
    fun getNoticeList(@QueryMap qMap: Map<String, String>):Observable<NoticeListObject>

    /**
     * Article detail and its comments, from getCommentAll, are fetched by separate calls, each
     * with its own query map.
     */
    @Headers("Domain-Name: https://service.example/")
    @GET("/api/sns/getArticleInfo")
    fun getArticleInfo(@QueryMap qMap: Map<String, String>):Observable<ArticleInfoObject>


    @Headers("Domain-Name: https://service.example/")
    @GET("/api/sns/getCommentAll")
    fun getCommentAll(@QueryMap qMap: Map<String, String>):Observable<CommentAllObject>

    @Headers("Domain-Name: https://service.example/")
    @POST("/api/sns/insertComment")
    fun insertComment(@Body body: RequestBody):Observable<InsertCommentObject>


    @Headers("Domain-Name: https://service.example/")
    @GET("/api/sns/updateLike")
    fun updateLike(@QueryMap qMap: Map<String, @JvmSuppressWildcards Any>):Observable<UpdataLikeObject>


    /**
     * getILikedList and getListByUid both return ByIDExploreListObject, so one parser and adapter
     * can serve either list.
     */
    @Headers("Domain-Name: https://service.example/")
    @GET("/api/sns/getILikedList")
    fun getILikedList(@QueryMap qMap: Map<String, String>):Observable<ByIDExploreListObject>


    @Headers("Domain-Name: https://service.example/")
    @GET("/api/sns/getListByUid")
    fun getListByUid(@QueryMap qMap: Map<String, String>):Observable<ByIDExploreListObject>


    @Headers("Domain-Name: https://service.example/")
    @POST("/api/sns/reprotArticle")
    fun reportArticle(@Body body: RequestBody):Observable<ReprotArticleObject>


    /**
     * The trend, follow, new and related article lists all return ExploreArticleListObject, so
     * callers can swap between feeds without changing how results are read.
     */
    @Headers("Domain-Name: https://service.example/")
    @GET("/api/sns/getTrendList")
    fun getTrendList(@QueryMap qMap: Map<String, String>):Observable<ExploreArticleListObject>


    @Headers("Domain-Name: https://service.example/")
    @GET("/api/sns/getFollowArticleList")
    fun getFollowArticleList(@QueryMap qMap: Map<String, String>):Observable<ExploreArticleListObject>


    @Headers("Domain-Name: https://service.example/")
    @GET("/api/sns/getNewArticleList")
    fun getNewArticleList(@QueryMap qMap: Map<String, String>):Observable<ExploreArticleListObject>

    /**
     * Takes no query map, so the request always goes out as a bare GET with no parameters.
     */
    @Headers("Domain-Name: https://service.example/")
    @GET("/api/sns/getRelatedArticleList")
    fun getRelatedArticleList():Observable<ExploreArticleListObject>








    @Headers("Domain-Name: https://service.example/")
    @POST("/api/userinfo/updateSignature")
    fun updateSignature(@Body body: RequestBody):Observable<UpdateSignatureObject>


    @Headers("Domain-Name: https://service.example/")
    @POST("/api/userinfo/updateNickname")
    fun updateNickname(@Body body: RequestBody):Observable<UpdateNicknameObject>

    /**
     * Fetches the profile by uid path segment with an empty POST body, using the same encoding as
     * the other uid endpoints.
     */
    @Headers("Domain-Name: https://service.example/")
    @POST("/api/userinfo/getUserInfo/{uid}")
    fun getUserInfo(@Path("uid") uid : String):Observable<UserInfoObject>



    @Headers("Domain-Name: https://service.example/")
    @POST("/api/userinfo/updateLable")
    fun updateLabel(@Body body: RequestBody):Observable<UpdateLableObject>



    /**
     * The match endpoints take their criteria in the RequestBody. getUserMatchSettings and
     * saveMatchset read and write the settings that are sent alongside these list requests.
     */
    @Headers("Domain-Name: https://service.example/")
    @POST("/api/match/getmatchuserList")
    fun getMatchUserList(@Body body: RequestBody):Observable<MatchsetListObject>



    @Headers("Domain-Name: https://service.example/")
    @POST("/api/match/getmatchSuccessList")
    fun getMatchSuccessList(@Body body: RequestBody):Observable<MatchSuccessListObject>



    @Headers("Domain-Name: https://service.example/")
    @POST("/api/usermatchset/getuserMatchSettings")
    fun getUserMatchSettings(@Body body: RequestBody):Observable<MatchsetObject>



    /**
     * Saving returns SaveMatchsetObject rather than the MatchsetObject that getUserMatchSettings
     * returns, so a caller needing the stored settings after saving must fetch them again.
     */
    @Headers("Domain-Name: https://service.example/")
    @POST("/api/usermatchset/save")
    fun saveMatchset(@Body body: RequestBody):Observable<SaveMatchsetObject>




}
