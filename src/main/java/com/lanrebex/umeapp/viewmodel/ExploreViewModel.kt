/*
 * Holds the explore feature's screen state as lazily created LiveData holders, one for each kind
 * of server request, and fills them from HTTP calls. Each public method builds its request data as
 * either a parameter map or a Gson-serialized JSON body. It then passes the API call and an
 * HttpCallback to HttpHelper.instance.request, always with false as the last argument. On success
 * the callback writes the parsed response into that method's own LiveData; on failure it writes
 * null, so observers must read null as the failure signal. Views observe the read-only fields and
 * call the methods; no method returns anything, and calling the same method again replaces its
 * earlier result.
 */
package com.lanrebex.umeapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.http.HttpCallback
import app.http.HttpHelper
import app.network.api.ApiClient
import app.rx.hooks.asMutableLiveData
import com.lanrebex.umeapp.business.bean.AddBlackObject
import com.lanrebex.umeapp.business.bean.ArticleInfoObject
import com.lanrebex.umeapp.business.bean.ArticleListObject
import com.lanrebex.umeapp.business.bean.BlackListObject
import com.lanrebex.umeapp.business.bean.ByIDExploreListObject
import com.lanrebex.umeapp.business.bean.CommentAllObject
import com.lanrebex.umeapp.business.bean.DelBlackObject
import com.lanrebex.umeapp.business.bean.DelExplorebject
import com.lanrebex.umeapp.business.bean.ExploreArticleListObject
import com.lanrebex.umeapp.business.bean.HotExploreListObject
import com.lanrebex.umeapp.business.bean.HotListObject
import com.lanrebex.umeapp.business.bean.InsertArticleObject
import com.lanrebex.umeapp.business.bean.InsertCommentObject
import com.lanrebex.umeapp.business.bean.MediaImageBean
import com.lanrebex.umeapp.business.bean.NoticeListObject
import com.lanrebex.umeapp.business.bean.PushExploreImageUrlBean
import com.lanrebex.umeapp.business.bean.ReprotArticleObject
import com.lanrebex.umeapp.business.bean.UpdataLikeObject

/**
 * 探索相关viewmodel
 */
class ExploreViewModel : ViewModel() {

    /**
     * 关注
     */
    val followArticleBean: LiveData<ExploreArticleListObject> by lazy {
        // Every field follows this shape. The public type is read-only LiveData so outside code
        // can only observe, while the lazy block creates a MutableLiveData that the request
        // callbacks reach through asMutableLiveData. Because lazy caches the instance, an observer
        // attached before a request and the callback answering it share the same object.
        MutableLiveData<ExploreArticleListObject>()
    }

    /**
     * 新的
     */
    val newArticleListBean: LiveData<ExploreArticleListObject> by lazy {
        MutableLiveData<ExploreArticleListObject>()
    }

    /**
     * 趋势
     */
    val trendListBean: LiveData<ExploreArticleListObject> by lazy {
        MutableLiveData<ExploreArticleListObject>()
    }

    /**
     * 关联的动态
     */
    val relatedExploreListBean: LiveData<ExploreArticleListObject> by lazy {
        // Filled by getRelatedArticleList, which sends no parameters, so each reply replaces the
        // whole value rather than adding a page.
        MutableLiveData<ExploreArticleListObject>()
    }


    /**
     * 获取动态详情
     */
    val articleInfoBean: LiveData<ArticleInfoObject> by lazy {
        MutableLiveData<ArticleInfoObject>()
    }

    /**
     * 获取评论列表
     */
    val commentAllBean: LiveData<CommentAllObject> by lazy {
        MutableLiveData<CommentAllObject>()
    }

    /**
     * 发布评论
     */
    val insertCommentBean: LiveData<InsertCommentObject> by lazy {
        MutableLiveData<InsertCommentObject>()
    }

    /**
     * 发布动态
     */
    val insertAticleBean: LiveData<InsertArticleObject> by lazy {
        MutableLiveData<InsertArticleObject>()
    }

    /**
     * 举报动态
     */
    val reportAticleBean: LiveData<ReprotArticleObject> by lazy {
        MutableLiveData<ReprotArticleObject>()
    }

    /**
     * 根据uid获取探索列表
     */
    val byIdExploreListBean: LiveData<ByIDExploreListObject> by lazy {
        // Shares its response type with likedExploreListBean but is a separate holder, so loading
        // a uid list and then a liked list leaves both results in place.
        MutableLiveData<ByIDExploreListObject>()
    }

    /**
     * 我喜欢的探索列表
     */
    val likedExploreListBean: LiveData<ByIDExploreListObject> by lazy {
        MutableLiveData<ByIDExploreListObject>()
    }

    /**
     * 删除探索
     */
    val delExploreListBean: LiveData<DelExplorebject> by lazy {
        MutableLiveData<DelExplorebject>()
    }

    /**
     * 加入黑名单
     */
    val addBlackBean: LiveData<AddBlackObject> by lazy {
        MutableLiveData<AddBlackObject>()
    }

    /**
     * 删除黑名单
     */
    val delBlackBean: LiveData<DelBlackObject> by lazy {
        MutableLiveData<DelBlackObject>()
    }

    /**
     * 黑名单列表
     */
    val blackListBean: LiveData<BlackListObject> by lazy {
        MutableLiveData<BlackListObject>()
    }

    /**
     * 热门
     */
    val hotListBean: LiveData<HotListObject> by lazy {
        MutableLiveData<HotListObject>()
    }

    /**
     * 热门探索
     */
    val hotExploreListBean: LiveData<HotExploreListObject> by lazy {
        MutableLiveData<HotExploreListObject>()
    }

    /**
     * 修改点赞状态
     */
    val updataLikeBean: LiveData<UpdataLikeObject> by lazy {
        // Receives the reply to updateLike. This class keeps no record of which articleId a value
        // belongs to, so a caller that toggles several articles quickly must match replies to
        // articles itself.
        MutableLiveData<UpdataLikeObject>()
    }

    /**
     * 动态列表
     */
    val articleListBean: LiveData<ArticleListObject> by lazy {
        // Both this holder and hotExploreListBean are filled by lookups on a topic name, through
        // getArticleList and getTopicList respectively.
        MutableLiveData<ArticleListObject>()
    }

    /**
     * 通知列表
     */
    val noticeListBean: LiveData<NoticeListObject> by lazy {
        MutableLiveData<NoticeListObject>()
    }


    /**
     * 获取通知列表
     * @param pageNum  页码
     */
    fun getNoticeList(pageNum: Int) {
        // pageNum is sent as a string while pageSize stays the Int 10, so page 3 yields pageNum
        // "3" and pageSize 10. The map goes to the API method as is, not as a JSON body.
        HttpHelper.instance.request(ApiClient.apis.getNoticeList(HttpHelper.newParamsBuilder().also {
            it.put("pageNum", pageNum.toString())
            it.put("pageSize", 10)
        }.params), object : HttpCallback<NoticeListObject>() {
            override fun onSuccess(response: NoticeListObject) {
                // Assigning value is synchronous, which LiveData allows only on the main thread,
                // so this requires the callback to be delivered there.
                noticeListBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                // Null overwrites whatever the last successful call stored, so after a failed page
                // load the holder reads null rather than the previous page.
                noticeListBean.asMutableLiveData().value = null
            }
        }, false)
    }
    /**
     * 获取动态列表
     * @param pageNum  页码
     */
    fun getNewArticleList(pageNum: Int) {
        // Same paging scheme as getNoticeList: pageNum as a string, 10 items per page, with the
        // result kept in newArticleListBean.
        HttpHelper.instance.request(ApiClient.apis.getNewArticleList(HttpHelper.newParamsBuilder().also {
            it.put("pageNum", pageNum.toString())
            it.put("pageSize", 10)
        }.params), object : HttpCallback<ExploreArticleListObject>() {
            override fun onSuccess(response: ExploreArticleListObject) {
                newArticleListBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                newArticleListBean.asMutableLiveData().value = null
            }
        }, false)
    }


    /**
     * 点赞
     * @param articleId  动态id
     * @param isLike 当前点赞状态
     */
    fun updateLike(articleId: String, isLike: Boolean) {
        val params = mutableMapOf<String, Any>()
        params["articleId"] = articleId
        // Sends the negation of the current state: isLike true sends islike false to remove the
        // like, and isLike false sends true to add it. Callers pass the state before the tap, not
        // the state they want.
        params["islike"] = !isLike

        HttpHelper.instance.request(ApiClient.apis.updateLike(params), object : HttpCallback<UpdataLikeObject>() {
            override fun onSuccess(response: UpdataLikeObject) {
                updataLikeBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                updataLikeBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 根据uid获取探索列表
     * @param pageNum  页码
     * @param uid 用户Uid
     */
    fun getListByUid(pageNum: Int, uid: String) {
        // uid selects whose list is loaded; pageNum is stringified and pageSize is fixed at 10.
        HttpHelper.instance.request(ApiClient.apis.getListByUid(HttpHelper.newParamsBuilder().also {
            it.put("pageNum", pageNum.toString())
            it.put("pageSize", 10)
            it.put("uid", uid)
        }.params), object : HttpCallback<ByIDExploreListObject>() {
            override fun onSuccess(response: ByIDExploreListObject) {
                byIdExploreListBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                byIdExploreListBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 我喜欢的探索列表
     * @param pageNum  页码
     * @param uid 用户Uid
     */
    fun getILikedList(pageNum: Int, uid: String) {
        // Same parameters as getListByUid but a different endpoint, and the result goes to
        // likedExploreListBean.
        HttpHelper.instance.request(ApiClient.apis.getILikedList(HttpHelper.newParamsBuilder().also {
            it.put("pageNum", pageNum.toString())
            it.put("pageSize", 10)
            it.put("uid", uid)
        }.params), object : HttpCallback<ByIDExploreListObject>() {
            override fun onSuccess(response: ByIDExploreListObject) {
                likedExploreListBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                likedExploreListBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 获取热门话题
     */
    fun getHotTopicList() {
        // Serializes the builder's params with Gson and wraps them through createJsonBody. This
        // method adds no keys, so the body holds only what newParamsBuilder supplies.
        HttpHelper.instance.request(ApiClient.apis.getHotTopicList(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().params))), object : HttpCallback<HotListObject>() {
            override fun onSuccess(response: HotListObject) {
                hotListBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                hotListBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 获取话题下得动态列表
     * @param hot 话题名字
     */
    fun getTopicList(hot: String) {
        // The hot argument is sent under the key topicName in a JSON body, and the reply fills
        // hotExploreListBean. getArticleList sends the same key to getTopicArticleList instead.
        HttpHelper.instance.request(ApiClient.apis.getTopicList(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("topicName", hot)
        }.params))), object : HttpCallback<HotExploreListObject>() {
            override fun onSuccess(response: HotExploreListObject) {
                hotExploreListBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                hotExploreListBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 添加黑名单
     * @param uid 拉黑用户uid
     */
    fun addBlacklist(uid: String) {
        // uid is handed directly to the API method rather than placed in a map or JSON body;
        // delBlacklist uses the same form.
        HttpHelper.instance.request(ApiClient.apis.addBlacklist(uid), object : HttpCallback<AddBlackObject>() {
            override fun onSuccess(response: AddBlackObject) {
                addBlackBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                addBlackBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 获取黑名单列表
     */
    fun blacklist(pageNum: Int) {
        // limit is the Int 10 while offset carries pageNum as a string, so pageNum 2 sends limit
        // 10 and offset "2" in the JSON body.
        HttpHelper.instance.request(ApiClient.apis.getBlackList(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("limit", 10)
            it.put("offset", pageNum.toString())
        }.params))), object : HttpCallback<BlackListObject>() {
            override fun onSuccess(response: BlackListObject) {
                blackListBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                blackListBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 删除黑名单
     * @param uid 解除拉黑用户uid
     */
    fun delBlacklist(uid: String) {
        // The reply lands in delBlackBean, separate from addBlackBean, so observers of one action
        // are not fired by the other.
        HttpHelper.instance.request(ApiClient.apis.delBlacklist(uid), object : HttpCallback<DelBlackObject>() {
            override fun onSuccess(response: DelBlackObject) {
                delBlackBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                delBlackBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 获取话题下的动态列表
     * @param topicName  话题名字
     */
    fun getArticleList(topicName: String) {
        // Builds the same JSON body as getTopicList but calls getTopicArticleList and fills
        // articleListBean with an ArticleListObject.
        HttpHelper.instance.request(ApiClient.apis.getTopicArticleList(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("topicName", topicName)
        }.params))), object : HttpCallback<ArticleListObject>() {
            override fun onSuccess(response: ArticleListObject) {
                articleListBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                articleListBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 获取关注的动态列表
     * @param pageNum  页码
     */
    fun getFollowArticleList(pageNum: Int) {
        // Same paging as getNewArticleList but writes followArticleBean, so the follow, new and
        // trend lists each keep their own latest page.
        HttpHelper.instance.request(ApiClient.apis.getFollowArticleList(HttpHelper.newParamsBuilder().also {
            it.put("pageNum", pageNum.toString())
            it.put("pageSize", 10)
        }.params), object : HttpCallback<ExploreArticleListObject>() {
            override fun onSuccess(response: ExploreArticleListObject) {
                followArticleBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                followArticleBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 获取关联的动态列表
     */
    fun getRelatedArticleList() {
        // Takes no parameter map at all, and the only state it touches is relatedExploreListBean.
        HttpHelper.instance.request(ApiClient.apis.getRelatedArticleList(), object : HttpCallback<ExploreArticleListObject>() {
            override fun onSuccess(response: ExploreArticleListObject) {
                relatedExploreListBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                relatedExploreListBean.asMutableLiveData().value = null
            }
        }, false)
    }


    /**
     * 获取动态列表
     * @param pageNum  页码
     */
    fun getTrendList(pageNum: Int) {
        // Fills trendListBean, with pageNum stringified and a fixed page size of 10.
        HttpHelper.instance.request(ApiClient.apis.getTrendList(HttpHelper.newParamsBuilder().also {
            it.put("pageNum", pageNum.toString())
            it.put("pageSize", 10)
        }.params), object : HttpCallback<ExploreArticleListObject>() {
            override fun onSuccess(response: ExploreArticleListObject) {
                trendListBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                trendListBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 获取动态信息
     * @param articleId  动态id
     */
    fun getArticleInfo(articleId: String) {
        // Only articleId is sent. articleInfoBean holds one article at a time, so loading a second
        // article replaces the first.
        HttpHelper.instance.request(ApiClient.apis.getArticleInfo(HttpHelper.newParamsBuilder().also {
            it.put("articleId", articleId)
        }.params), object : HttpCallback<ArticleInfoObject>() {
            override fun onSuccess(response: ArticleInfoObject) {
                articleInfoBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                articleInfoBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 获取动态评论列表
     * @param articleId  动态id
     * @param pageNum 页码
     */
    fun getCommentAll(articleId: String, pageNum: Int, parentId: String) {
        // parentId arrives as a String and is sent unchanged, whereas insertComment takes an Int
        // and converts it. pageNum is stringified and pageSize fixed at 10.
        HttpHelper.instance.request(ApiClient.apis.getCommentAll(HttpHelper.newParamsBuilder().also {
            it.put("articleId", articleId)
            it.put("pageNum", pageNum.toString())
            it.put("pageSize", 10)
            it.put("parentId", parentId)
        }.params), object : HttpCallback<CommentAllObject>() {
            override fun onSuccess(response: CommentAllObject) {
                commentAllBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                commentAllBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 发布评论
     */
    fun insertComment(commentContent: String, articleId: String, parentId: Int, toUid: String, uid: String, toNickname: String) {
        // Every value, including the Int parentId, is put as a string before the map becomes a
        // JSON body, so parentId 5 is sent as "5".
        HttpHelper.instance.request(ApiClient.apis.insertComment(HttpHelper.createJsonBody(HttpHelper.gson.toJson(HttpHelper.newParamsBuilder().also {
            it.put("commentContent", commentContent) //内容
            it.put("articleId", articleId) //动态articleId
            it.put("parentId", parentId.toString())
            it.put("toUid", toUid)
            it.put("uid", uid)
            it.put("toNickname", toNickname)
        }.params))), object : HttpCallback<InsertCommentObject>() {
            override fun onSuccess(response: InsertCommentObject) {
                insertCommentBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                insertCommentBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 发布动态
     * @param title 标题
     * @param content 内容
     * @param location 位置信息
     * @param hot 热点话题
     * @param imgUrl 动态图
     * @param mediaUrl 音频地址
     * @param articleType 动态类型
     * @param mediaImg 语音背景图
     */
    fun insertArticle(title: String, content: String, location: String = "", hot: String = "", imgUrl: ArrayList<PushExploreImageUrlBean>, mediaUrl: String, articleType: Int, mediaImg: MediaImageBean) {
        // A HashMap<Any, Any> is serialized directly by Gson, so imgUrl becomes a JSON array of
        // PushExploreImageUrlBean objects and mediaImg a nested object. Some keys differ from the
        // parameter names: hot is sent as topic and imgUrl as imgs.
        val dataMap = HashMap<Any, Any>()
        dataMap["title"] = title
        dataMap["content"] = content
        dataMap["location"] = location
        dataMap["topic"] = hot
        dataMap["imgs"] = imgUrl
        dataMap["mediaUrl"] = mediaUrl
        dataMap["articleType"] = articleType
        dataMap["mediaImg"] = mediaImg
        // HashMap keeps no insertion order, so Gson writes the keys in the map's iteration order,
        // not in the order of the puts above.
        HttpHelper.instance.request(ApiClient.apis.insertArticle(HttpHelper.createJsonBody(HttpHelper.gson.toJson(dataMap))), object : HttpCallback<InsertArticleObject>() {
            override fun onSuccess(response: InsertArticleObject) {
                insertAticleBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                insertAticleBean.asMutableLiveData().value = null
            }
        }, false)
    }

    /**
     * 举报动态
     * @param againstUid 被举报人
     * @param articleId 动态id
     * @param imgPath 证据图
     * @param reasonDesc 举报理由描述
     * @param reasonType 举报类型
     * @param type 举报对象类型
     */
    fun reprotArticle(againstUid: String, articleId: String, imgPath: String, reasonDesc: String, reasonType: Int, type: Int) {
        // imgPath is one string sent under the key imgs, not a list as in insertArticle;
        // reasonType and type go out as JSON numbers.
        val dataMap = HashMap<Any, Any>()
        dataMap["againstUid"] = againstUid
        dataMap["articleId"] = articleId
        dataMap["imgs"] = imgPath
        dataMap["reasonDesc"] = reasonDesc
        dataMap["reasonType"] = reasonType
        dataMap["type"] = type
        // The reply lands in reportAticleBean; as with every method here, a failure stores null
        // there instead of keeping an earlier report result.
        HttpHelper.instance.request(ApiClient.apis.reportArticle(HttpHelper.createJsonBody(HttpHelper.gson.toJson(dataMap))), object : HttpCallback<ReprotArticleObject>() {
            override fun onSuccess(response: ReprotArticleObject) {
                reportAticleBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                reportAticleBean.asMutableLiveData().value = null
            }
        }, false)
    }
    /**
     * 删除动态
     * @param articleId  动态id
     */
    fun deleteArticle(articleId: String) {
        // articleId goes in a parameter map rather than a JSON body, and the reply fills
        // delExploreListBean.
        HttpHelper.instance.request(ApiClient.apis.deleteArticle(HttpHelper.newParamsBuilder().also {
            it.put("articleId", articleId)
        }.params), object : HttpCallback<DelExplorebject>() {
            override fun onSuccess(response: DelExplorebject) {
                delExploreListBean.asMutableLiveData().value = response
            }

            override fun onFailure(message: String?, err: Throwable) {
                delExploreListBean.asMutableLiveData().value = null
            }
        }, false)
    }
}
