/*
 * Holds the client's server endpoints as string constants, each built by appending a relative path
 * to a base URL. The base comes from the JVM system property fenghuangss.ip, and a separate file
 * base comes from fenghuangss.picpath; each falls back to a built-in default when its property is
 * absent. Every derived field is computed once, when the class is initialised, so the properties
 * must be set before any code first touches this class, and later changes to IP never reach fields
 * that are already built. A few share addresses are fixed literals that ignore the property, and
 * two fields end in '=' or '?', leaving a query open for a value to be appended.
 */
package com.quarinia.fenghuangss.net;

/**
 * Has only static fields and the implicit public constructor, so an instance carries no state and
 * every reader sees the same JVM-wide strings. Static initialisers run in textual order, and Java
 * rejects a simple-name forward reference in a static field initialiser. IP must therefore stay
 * declared above every field that concatenates it, or the class stops compiling. The fields are
 * public and not final, so any code may reassign one. Such a change affects only that field and
 * leaves values already copied into other fields untouched. PicPath is exposed here but is not
 * concatenated into any other field in this class.
 */
public class HttpPath {

	// 服务器IP地址
	public static String IP = System.getProperty("fenghuangss.ip", "http://api1.app-server.example/");

	//上传图片地址
	public static String PicPath = System.getProperty("fenghuangss.picpath", "http://file.app-server.example/static/");


	/** 检测版本 **/
	public static String center_findVersion = IP + "user/findVersion";
	/**
	 * 引导页
	 ***/
	public static String mobel_findGuidePages = IP
			+ "mobel/query_findGuidePages.action";

	// 登录
	public static String LOGIN = IP + "user/login";
	// 注册
	public static String mobel_register = IP + "user/register";
	// 获取验证码
	public static String sendCode = IP + "user/sendCode";
	/**
	 * Resolves at class initialisation to IP followed by "user/checkCode". Paths are joined by
	 * plain concatenation with no separator inserted, so the base must end with a slash. For
	 * example, a base of "B/" gives "B/user/checkCode", while a property value of "B" without the
	 * slash would give "Buser/checkCode". It sits in the same "user/" path group as sendCode and
	 * resetPassword above. All three follow the property through IP, so pointing them at another
	 * server only means changing fenghuangss.ip before the class loads.
	 */
	public static String checkCode = IP + "user/checkCode";
	// 重置密码
	public static String resetPassword = IP + "user/resetPassword";
	// 检查用户名
	public static String checkUsername = IP + "user/checkUsername";

	// 上传文件
	public static String uploadFile = IP + "user/uploadFile";
	/**
	 * 获取主页的广告数据
	 */
	public static String findAdvertAll = IP + "rest/index/findAdvertAll";
	/**
	 * 获取所有预报名的活动
	 */
	public static String getActivity = IP + "rest/activity/getActivity";
	/**
	 * 预报名
	 */
	public static String addActivityOrder = IP
			+ "rest/activity/addActivityOrder";
	/**
	 * 获取个人订单
	 */
	public static String getMyOrders = IP + "rest/order/getMyOrders";
	/**
	 * 添加订单
	 */
	public static String addOrder = IP + "rest/order/addOrder";
	/**
	 * 微信支付
	 */
	public static String WeiXinPay = IP + "rest/pay/WeiXinPay";
	/**
	 * 套餐微信支付
	 */
	public static String TaoCanWeiXinPay = IP + "rest/taocanpay/WeiXinPay";
	/**
	 * 取消订单
	 */
	public static String cancelOrder = IP + "rest/order/cancelOrder";
	/**
	 * 取消套餐订单
	 */
	public static String cancelTaoCanOrder = IP + "rest/taocan/cancel/order";
	/**
	 * 获取支付宝支付参数
	 */
	public static String getAlipayAppParam = IP+"rest/pay/getAlipayAppParam";
	/**
	 * 获取套餐支付宝支付参数
	 */
	public static String getTaoCanAlipayAppParam = IP + "rest/taocanpay/getAlipayAppParam";


	/**
	 * The field name carries the query_ prefix, but the path is "user/checkExistUser" under the
	 * user group, not one of the "mobel/query_….action" paths. Anyone matching fields to server
	 * routes should go by the concatenated string rather than the prefix. The value is fixed when
	 * the class initialises, like its neighbours. Assigning a new string to IP afterwards leaves
	 * this field still pointing at the base that was current at that moment. Only reassigning the
	 * field itself changes what readers get.
	 */
	public static String query_checkExistUser = IP
			+ "user/checkExistUser";
	/**
	 * 查询所有免费附件
	 ***/
	public static String mobel_findAllAttachment = IP
			+ "/mobel/query_findAllAttachment.action";
	/**
	 * 带附件的课程
	 */
	public static String mobel_findCoursesWithAttachments = IP
			+ "mobel/mobel_findCoursesWithAttachments.action";
	/**
	 * Despite the mobel_ name prefix, this resolves to the "rest/course/" group with no ".action"
	 * suffix. The field just above it, also mobel_-prefixed, does end in ".action" under "mobel/".
	 * The name prefix therefore does not tell which server route style a field uses. With a base
	 * "B/", the value is "B/rest/course/findChaptersWithAttachmentsByCId". Any parameters such as
	 * a course id are not part of the string and have to be supplied by whatever request code uses
	 * it.
	 */
	public static String mobel_findChaptersWithAttachmentsByCId = IP
			+ "rest/course/findChaptersWithAttachmentsByCId";
	/**
	 * Like the field above it, this uses the "rest/course/" route style even though its name
	 * begins with mobel_. With a base "B/", the value is
	 * "B/rest/course/findAttachmentsByChapterId". Because it is built at class initialisation from
	 * IP, it shares the same host as every other IP-derived endpoint. There is no per-field
	 * override, so two endpoints can only be sent to different servers by reassigning the
	 * individual field.
	 */
	public static String mobel_findAttachmentsByChapterId = IP
			+ "rest/course/findAttachmentsByChapterId";
	/**
	 * 公有教务论坛
	 */
	public static String mobel_findAllPost = IP + "rest/forum/findAllPost";

	// 查询用户信息
	public static String findUserInfo = IP + "user/findUserInfo";

	/**
	 * 用户密码更新情
	 */
	public static String center_changePassword = IP + "user/changePassword";
	/**
	 * 个人信息修改
	 */
	public static String center_changeAccount = IP + "user/changeAccount";
	/**
	 * 用户投诉
	 */
	public static String center_addAdvice = IP + "user/addAdvice";
	/**
	 * 获取所有资讯
	 */
	public static String mobel_findAllInfo = IP
			+ "mobel/query_findAllInfo.action";
	/**
	 * 查询我的消息
	 */
	public static String center_findMyNews = IP + "user/findMyNews";

	/**
	 * 查询我的收藏
	 */
	public static String center_findMyCollection = IP
			+ "user/findMyCollection";

	/**
	 * 获取我的积分
	 */

	public static String center_findMyIntegral = IP + "user/findMyIntegral";

	/**
	 * 获取积分详情
	 */
	public static String center_findIntegralInfo = IP + "user/findIntegralInfo";

	/**
	 * 我的课程 ----已购间的课程
	 */
	public static String mobel_findMyCourse = IP
			+ "mobel/query_findMyCourse.action";
	/**
	 * Resolves to IP plus "mobel/query_findMyCourse2.action", a separate route from
	 * mobel_findMyCourse above, which ends in query_findMyCourse.action. The two strings differ
	 * only by the trailing "2" before ".action". A change to one path is not reflected in the
	 * other, so each route must be updated on its own. It also differs from myCourseUrl on the
	 * next line, which uses the "rest/course/myCourse" style.
	 */
	public static String mobel_findMyCourse2 = IP
			+ "mobel/query_findMyCourse2.action";
	/**
	 * Holds exactly the same string as getMyCourses and getMyCourseList further down, all being IP
	 * plus "rest/course/myCourse". They are three independent static fields rather than aliases of
	 * one another. Reassigning one leaves the other two unchanged, so code reading different names
	 * can end up calling different URLs after such a change. Editing the path therefore means
	 * editing all three declarations to keep them in step.
	 */
	public static String myCourseUrl = IP + "rest/course/myCourse";

	/**
	 * 我已学习的课程
	 */
	public static String mobel_findCurrentChapters = IP
			+ "mobel/mobel_findCurrentChapters.action";
	/**
	 * 获取当前的课程
	 */
	public static String mobel_findCurrentCourses = IP
			+ "mobel/mobel_findCurrentCourses.action";
	/**
	 * 在同步课程 查询所有课程
	 */
	public static String mobel_getUserAllChapterList = IP
			+ "mobel/mobel_getUserAllCourseList.action";
	/**
	 * 同步教学视频中的查询所有的历史课件课件
	 */
	public static String findHistorySysnCourseWare = IP
			+ "mobel/mobel_findHistorySysnCourseWare.action";
	/**
	 * Resolves to IP plus "mobel/mobel_findHistorySysnCourse.action". It is a distinct route from
	 * findHistorySysnCourseWare just above, which adds "Ware" before the suffix. The spelling
	 * "Sysn" appears in both the field name and the path and must match the server route exactly,
	 * so it should be kept as it stands. Like every IP-derived field, it is fixed once the class
	 * has been initialised.
	 */
	public static String findHistorySysnCourse = IP
			+ "mobel/mobel_findHistorySysnCourse.action";
	/**
	 * 公有教务获取历史订单
	 */
	public static String getMyOrderCourse = IP
			+ "mobel/mobel_getMyOrderCourse.action";
	/**
	 * 建立收藏夹
	 */
	public static String mobel_AddCollection = IP + "user/AddCollection";
	/**
	 * 查询用户关键字
	 */
	public static String center_findUserKeyword = IP + "user/findUserKeyword";
	/**
	 * 分享
	 */
	public static String mobel_AddShare = IP + "user/AddShare";
	/**
	 * 查询对应知识点下的提问
	 */
	public static String mobel_findPostQuestion = IP
			+ "rest/forum/findPostQuestion";
	/**
	 * 所有课程
	 */
	public static String mobel_findAllCourse = IP
			+ "mobel/query_findAllCourse.action";

	/***
	 * 查询热门课程
	 */
	public static String mobel_getCourseByKey = IP
			+ "mobel/mobel_getCourseByKey.action";
	/**
	 * 同步课程
	 */
	public static String mobel_getSynCourse = IP
			+ "mobel/mobel_getSynCourse.action";
	/***
	 * 异步课程
	 */
	public static String mobel_getAsynCourse = IP
			+ "mobel/mobel_getAsynCourse.action";
	/**
	 * 想订阅的课程
	 */
	public static String mobel_findAllCourse2 = IP
			+ "mobel/mobel_findWantSubscribe.action";
	/**
	 * 推荐课程
	 */
	public static String mobel_findRecommentCourse = IP
			+ "mobel/query_findRecommentCourse.action";
	/**
	 * 你喜欢的课程
	 */
	public static String mobel_findloveCourse = IP
			+ "mobel/query_findMayLikeCourse.action";
	// 用户信息跟新
	/**
	 * 修改头像
	 */
	public static String center_updateHead = IP + "user/updateHead";
	/**
	 * 修改个人信息地址
	 */
	public static String center_updateUser = IP + "user/updateUser";
	/*** 删除所有跟用户相关的课程 **/
	public static String mobel_deleteAllUserCourse = IP
			+ "mobel/query_deleteAllUserCourse.action";
	/**
	 * 校园卡登录
	 */
	public static String mobel_addUpdateAppleyUser = IP
			+ "user/addUpdateAppleyUser";
	/**
	 * 公有教务搜索内容
	 */
	public static String mobel_search = IP + "user/search";
	/**
	 * 公有教务搜文件
	 */
	public static String searchSyncCourseWares = IP
			+ "mobel/mobel_searchSyncCourseWares.action";
	/**
	 * 重新组合公有教务搜课程
	 */
	public static String searchSyncChapters = IP
			+ "mobel/mobel_searchSyncChapters.action";
	/**
	 * （书签--添加书签）
	 */
	public static String mobel_addBookMark = IP + "mobel/mobel_addBookMark.action";

	/**
	 * （书签--查找相关课件书签）
	 */
	public static String mobel_findBookMark = IP + "mobel/mobel_findBookMark.action";
	/**
	 * （我的作业（包含自主学习作业））
	 */
	public static String findUserWork = IP+ "rest/work/findUserWork";
	/**
	 *（按作业类型查找相关的作业）
	 **/
	public static String findHisWork = IP+ "rest/work/findHisWork";

	/**
	 * ((根据作业Id查找作业详情))
	 * */
	public static String mobel_findWorkInfo = IP+"mobel/work/findWorkInfo";

	/**
	 *((根据作业Id查找作业提交历史记录))
	 * */
	public static String mobel_findHisWorkInfo=IP+"mobel/work/findHisWorkInfo";
	/**
	 * (根据课程id-查找课程详情s)
	 * */
	public static String mobel_findCourseInfo = IP+"rest/course/findCourseInfo";

	/******
	 * 获取当前用户所有能购买的课程
	 ********/
	public static String mobel_buyCourse = IP + "mobel/query_buyCourse.action";
	/**
	 * 根据类型查询CODE表
	 */
	public static String query_findCode = IP + "mobel/query_findCode.action";
	/**
	 * 获取章节列表
	 */
	public static String getChapterList = IP + "mobel/mobel_getChapterList.action";

	// 修改用户属
	public static String updateUserProperty = IP
			+ "mobel/mobel_updateUserProperty.action";
	// 点赞或取消点赞 从论坛上
	public static String mobel_addCommonPraise = IP
			+ "rest/forum/addCommonPraise";
	/**
	 * 查询课程相关的贴子 查询某一课程规定时间内讨论最热门的N条帖子
	 */
	public static String mobel_findCoursePost = IP
			+ "mobel/query_findCoursePost.action";
	/**
	 * 保存阅读进度
	 */
	public static String mobel_saveReadProgress = IP
			+ "rest/course/saveReadProgress";

	/**
	 * 查询课件附件
	 **/
	public static String query_findCourseWareAttachment = IP
			+ "mobel/query_findCourseWareAttachment.action";
	/**
	 * 删除书签
	 **/
	public static String mobel_deleteBookMark = IP
			+ "mobel/query_deleteBookMark.action";
	/***
	 * 根据关键字查询 appKeyword课程分类 返回信息包括 追加时间,字段名(用于筛选的字段),字段值
	 ******/
	public static String query_findKeyword = IP
			+ "mobel/query_findKeyword.action";
	/**
	 * 删除收藏夹
	 */
	public static String mobel_deleteCollection = IP + "user/deleteCollection";

	/***
	 * 查询提问(既讨论模块)
	 */
	public static String mobel_findAllQuestions2 = IP + "rest/forum/findAllQuestions";
	/***
	 * 查询提问详情
	 */
	public static String mobel_findQuestionInfo = IP + "mobel/findQuestionInfo";
	/***
	 * 添加讨论==即帖子
	 */
	public static String mobel_addPost = IP + "rest/forum/addPost";
	/***
	 * 回答问题
	 */
	public static String mobel_addPostQuestionAnswer = IP + "rest/forum/addPostQuestionAnswer";
	/***
	 * 添加提问
	 */
	public static String mobel_addPostQuerytion = IP + "rest/forum/addPostQuerytion";
	/***
	 * 我的提问
	 */
	public static String mobel_findMyPost = IP + "rest/forum/findMyPost";
	/***
	 * 我的回答
	 */
	public static String mobel_findMyCommentPost = IP + "rest/forum/findMyCommentPost";
	/***
	 * 查询我的关注
	 */
	public static String center_findMyAttend = IP + "user/findMyAttend";
	/***
	 * 查询我的粉丝
	 */
	public static String center_findMyFans = IP + "user/findMyFans";
	/***
	 * 根据id查询资讯详情
	 */
	public static String query_findInfo = IP + "mobel/info";


	/*****
	 *
	 *查询问题的回答
	 */
	public static String mobel_findPostQuestionAnswer = IP+ "rest/forum/findPostQuestionAnswer";
	/***
	 *采纳问题回答
	 */
	public static String mobel_updateQuestionPostAdopt = IP+ "rest/forum/updateQuestionPostAdopt";

	/*****
	 *查询是否已收藏某支持啊
	 * */
	public static String  mobel_findIsCollection = IP+"user/findIsCollection";
	/***
	 *获取openfire中用户的所有好友
	 * */
	public static String openfire_findMyFriends = IP+"user/findMyFriends";
	/***
	 *获取openfire中所有已加入的群
	 * */
	public static String openfire_findAllGroup = IP+"mobel/openfire_findMyGroupAll.action";
	/***
	 *获取推荐群
	 * */
	public static String openfire_tuijianAllGroup = IP+"mobel/openfire_findRecommendGroup.action";

	/***
	 *给资讯点赞
	 * */
	public static String ads_info_praise = IP+"mobel/mobel_addInfoPraise.action";


	/***
	 *查询用户是否已经点赞了
	 * */
	public static String  query_ads_info_has_praise = IP+"mobel/query_findIsPraise.action";

	/***
	 *取消点赞
	 * */
	public static String delete_ads_info_praise = IP+"mobel/mobel_deleteInfoPraise.action";

	/***
	 *记录阅读教务资讯的已读数量
	 * */
	public static String add_ads_info_scan = IP+"mobel/query_addInfoScan.action";



	/***
	 *查询某一科目(公共课 AuditoryClass)下的所有课程
	 * */
	public static String mobel_findChaptersByCid = IP + "rest/course/findChaptersByCid";

	/***
	 *  查询已推送的课程目录
	 * */
	public static String mobel_findPushChaptersByCid = IP + "rest/course/findPushChaptersByCid";

	/***
	 *  查询所有目录下的课件
	 * */
	public static String findCoursewaresByChapterId = IP + "rest/course/findCoursewaresByChapterId";

	/***
	 * 查询公有教务所有的课件
	 */
	public static String mobel_findCoursWare= IP + "mobel/mobel_findCoursWare.action";

	/***
	 * 查询公有教务自己购买的课件
	 * */
	public static String mobel_getMyCourseWareList= IP + "mobel/mobel_getMyCourseWareList.action";


	/***
	 *  openfire 推荐群聊
	 * */
	public static String openfire_findRecommendGroup= IP + "mobel/openfire_findRecommendGroup.action";

	/***
	 *  --------- openfire 通过关键词搜索群 -----------
	 * */
	public static String openfire_findGroupByKeyword= IP + "mobel/openfire_findGroupByKeyword.action";
	/***
	 *  --------- 查看课件详情 -----------
	 * */
	public static String mobel_findCourseWareInfo= IP + "rest/course/findCourseWareInfo";

	/***
	 *  --------- openfire 建立私聊，话题群聊 -----------
	 * */
	public static String openfire_addTopic= IP + "mobel/openfire_addTopic.action";

	/***
	 *  --------- openfire 更改群属性 -----------
	 * */
	public static String openfire_updateGroup= IP + "mobel/openfire_updateGroup.action";

	/***
	 *  --------- openfire 更改群验证方式 -----------
	 * */
	public static String openfire_updateGroupValidate= IP + "mobel/openfire_updateGroupValidate.action";
	/***
	 *  --------- openfire 删除好友 -----------
	 * */
	public static String openfire_delFriend= IP + "mobel/openfire_delFriend.action";
	/***
	 *  --------- openfire 加入黑名单 -----------
	 * */
	public static String openfire_addBlack= IP + "mobel/openfire_addBlack.action";
	/***
	 *  --------- openfire 关注某人 -----------
	 * */
	public static String openfire_addAttention= IP + "mobel/openfire_addAttention.action";

	/***
	 *  --------- openfire 取消关注某人 -----------
	 * */
	public static String openfire_deleteAttention= IP + "mobel/openfire_deleteAttendtion.action";

	/***
	 *  --------- openfire 查询好友 -----------
	 * */
	public static String openfire_findMyFriendsBykeyword= IP + "mobel/openfire_findMyFriendsBykeyword.action";
	/***
	 *  --------- openfire 查看某人的详细信息 -----------
	 * */
	public static String openfire_findUserInfoById= IP + "mobel/openfire_findUserInfoById.action";

	/***
	 *  --------- openfire 申请加入群 -----------
	 * */
	public static String openfire_addGroupApply= IP + "mobel/openfire_addGroupApply.action";

	/***
	 *  --------- openfire 查看我的黑名单 -----------
	 * */
	public static String openfire_findMyBlackUser= IP + "mobel/openfire_findMyBlackUser.action";
	/***
	 *  --------- openfire 申请添加好友 -----------
	 * */
	public static String openfire_addFriendApply= IP + "mobel/openfire_addFriendApply.action";
	/***
	 *  --------- openfire 查询群信息 -----------
	 * */
	public static String openfire_findGroupInfo= IP + "mobel/openfire_findGroupInfo.action";


	/***
	 *  --------- openfire 查询群成员 -----------
	 * */
	public static String openfire_findAllUserByGroup= IP + "mobel/openfire_findAllUserByGroup.action";

	/***
	 *  --------- openfire 删除群 -----------
	 * */
	public static String openfire_delGroup= IP + "mobel/openfire_delGroup.action";
	/***
	 *  --------- openfire 查询消息话题 -----------
	 * */
	public static String openfire_findMssageTopic= IP + "mobel/openfire_findMssageTopic.action";
	/***
	 *  --------- openfire 申请加入群 -----------
	 * */
	public static String openfire_applyJoinGroup= IP + "mobel/openfire_applyJoinGroup.action";
	/***
	 *  --------- openfire 同意申请入群 -----------
	 * */
	public static String openfire_agreeJoinGroup= IP + "mobel/openfire_agreeJoinGroup.action";
	/***
	 *  --------- openfire 邀请加入群 -----------
	 * */
	public static String openfire_inviteJoinGroup= IP + "mobel/openfire_inviteJoinGroup.action";
	/***
	 *  --------- openfire 移除黑名单 -----------
	 * */
	public static String openfire_removeBlack= IP + "mobel/openfire_removeBlack.action";
	/***
	 *  --------- openfire 同意加好友申请 -----------
	 * */
	public static String openfire_agreeJoinFriend= IP + "mobel/openfire_agreeJoinFriend.action";
	/***
	 *  --------- openfire 将用户移出群 -----------
	 * */
	public static String openfire_delUserFromGroup= IP + "mobel/openfire_delUserFromGroup.action";

	/***
	 *  --------- query_findUserSharePage 我的分享 -----------
	 * */
	public static String query_findUserSharePage= IP + "mobel/query_findUserSharePage.action";


	/***
	 *  --------- query_findPostQuestion 根据课程目录章节id查询讨论或提问 -----------
	 * */
	public static String query_findPostQuestion= IP + "rest/forum/findPostQuestion";
	/***
	 *  --------- query_findMyPost 我的讨论 -----------
	 * */
	public static String query_findMyPost= IP + "mobel/query_findMyPost.action";


	/**
	 * （清除书签）
	 */
	public static String mobel_clearBookMark = IP + "mobel/mobel_clearBookMark.action";
	/**
	 *（删除用户课程）
	 */
	public static String deleteUserCourse = IP + "mobel/mobel_deleteUserCourse.action";

	/** 对于论坛/帖子 点赞或者取消执行这一个接口 **/
	public static String mobel_addPostPraise = IP+"rest/forum/addPostPraise";
	/** 如何论坛界面删除帖子 问题 评论 **/
	public static String mobel_deletePost = IP+"rest/forum/deletePost";
	/** 查询配置文件和信息 不是在个人信息界面获取的 是获取一些个人信息比较私人的存储位置 **/
	public static String query_findAtta = IP+"user/findAtta";


	/**
	 * Resolves to IP plus "mobel/mobel_searchAsyncCourses.action" and belongs to the ".action"
	 * route family. That family is separate from the "rest/…" endpoints, which carry no suffix.
	 * With a base "B/", the value is "B/mobel/mobel_searchAsyncCourses.action". The string holds
	 * no query part, so search terms have to be supplied by the request code rather than appended
	 * here.
	 */
	public static String searchAsyncCourses = IP
			+ "mobel/mobel_searchAsyncCourses.action";

	/**
	 * 推送--绑定设备
	 */
	public static String push = IP 	+ "rest/push/addOrUpdateDeviceUser";

	/**
	 * 查询用户设置的推送信息
	 */
	public static String findReminderByUserId = IP + "mobel/mobel_findReminderByUserId.action";

	/**
	 * 修改提醒时间
	 **/
	public static String updateReminder = IP 	+ "mobel/mobel_updateReminder.action";


	/**
	 * 查询是否可以试读--课程
	 */
	public static String findTryReadCourse = IP + "mobel/query_findTryReadCourse.action";
	/**
	 * 查询是否可以试读--课件
	 */
	public static String findTryReadCourseware = IP + "mobel/query_findTryReadCourseware.action";

	/**
	 *查询用户试读的页面
	 */
	public static String findUserTryReadPage = IP + "mobel/mobel_findUserTryReadPage.action";

	/**
	 * 保存用户的试读页面
	 */
	public static String addUserTryReadPage = IP + "mobel/mobel_addUserTryReadPage.action";


	/**
	 * 查询公有教务课件信息
	 */
	public static String findCourseWareInfo = IP + "mobel/query_findCourseWareInfo.action";
	/***
	 * 发送IM聊天登录状态
	 */
	public static String sentIMLoginStatus = IP + "mobel/query_updateUserOnline.action";

	/***
	 * 公有教务课件课程列表
	 */
	public static String findCourseWareList = IP + "mobel/mobel_findCourseWareList.action";


	/***
	 * 课程下载的地址
	 */
	public static String shareURL = "http://api1.app-server.example/download/download.html";
	/**
	 * 二维码扫描地址的分享
	 */
	public static String coureShareURL = "http://api.app-server.example/mobel/mobel_rcode.action?ccid=";

	/**
	 * getChapterByPid
	 * 课件目录
	 */
	public static String getChapterByPid = IP + "rest/course/getChapterByPid";

	/**
	 * addCommonComment
	 * 发布评论
	 */
	public static String addCommonComment = IP + "user/addCommonComment";
	/**
	 * getCommonCommentList
	 * 评论列表
	 */
	public  static String getCourseCommonCommentList = IP + "user/getCommonCommentList";



	/**
	 * 根据学科，内容类型，查询热门课程
	 */
	public  static String getRecommendCourseByCtypes = IP + "mobel/mobel_getRecommendCourseByCtypes.action";


	/**
	 * 根据学科查询学科，出版社
	 */
	public  static String getRecommendSubjects = IP + "mobel/mobel_getRecommendSubjects.action";

	/**
	 * 首页随机查询课程
	 */
	public  static String getRandomCoursesByContentType = IP + "mobel/mobel_getRandomCoursesByContentType.action";


	/**
	 * 获取系统分类
	 */
	public  static String getSysType = IP + "user/getSysType";

	/**
	 * 检测当前用户是否在在线课堂中创建班级或者班级加入班级
	 */
	public  static String getClassAndmember = IP + "rest/course/userIdentityCheck";
	/**
	 * 推送课件帖子列表
	 */
	public  static String getChapterPost = IP + "rest/forum/findChapterPostByPushId";
	/**
	 * 发布老师的推送主题内容
	 */
	public  static String addChapterPost = IP + "rest/forum/addChapterPost";
	/**
	 * 查询用户推送主题内容
	 */
	public  static String findChapterPost = IP + "rest/forum/findChapterPost";

	/**
	 * 班级公告查询目录
	 */
	public  static String findClassNoticeByCid = IP + "rest/forum/findClassNoticeByCid";


	/**
	 * 删除和发布的推送或者班级公告
	 */
	public  static String deleteReleasePost = IP + "mobel/mobel_delPost?";

	/**
	 *保存学习时间
	 */
	public  static String saveLearnTime = IP + "rest/course/saveLearnTime";


	/**
	 *获得学习时间
	 */
	public  static String getLearnTime = IP + "rest/course/getLearnTime";


	/**
	 *  -------------------------------------- 知库接口 ----------------------------------
	 */

	/**
	 *  知库--获取知库类型字典
	 */
	public  static String getZKTypes = IP + "rest/index/getZkType";

	/**
	 * 知库--获取所有知库的内容
	 */
	public  static String getZKTypeItems = IP + "rest/index/getItems";

	/**
	 * 获取推送的章节
	 */
	public  static String getPushChapter = IP + "rest/index/getPushChapter";

	/**
	 * 获取学习中的课程
	 */
	public  static String getLearnCourse = IP + "rest/index/getLearnCourse";

	/**
	 * 获取课程分类
	 */
	public  static String getCourseType = IP + "rest/index/getSysType";

	/**
	 * 按分类获取课程
	 */
	public  static String getCourseFromType = IP + "rest/index/getCourse";

	/**
	 * 获取在读书籍
	 */
	public  static String getReadBook = IP + "rest/index/getReadBook";


	/**
	 * 获取书籍列表
	 */
	public  static String getBookList = IP + "rest/index/getBookList";


	/**
	 *智库功能
	 */
	//1、获取智库类型列表
	public static String getWisdomType = IP + "rest/zhiku/getZkType";
	//2、获取智库内容展示列表
	public static String getWisdomItemList = IP + "rest/zhiku/getItems";

	//3、智库筛选获取学科，年级，标签
	public static String getScreenType = IP + "common/typeSelectPage";

	//4、智库获取期刊列表
	public static String getScreenTerm = IP + "rest/zhiku/term";
	//5、智库详情
	public static String getItemDetail = IP + "rest/zhiku/itemDetail";

	//6、获取智库知识点
	public static String getKnowledgeData = IP + "rest/zhiku/knownledge";

	/**
	 * 书库功能
	 */

	//1、获取书籍类型字典
	public static String getBookType = IP + "rest/book/type";
	//2、获取书架书籍列表
	public static String getBookStoreList = IP + "rest/book/list";
	//3、获取书籍详情
	public static String getBookDetails = IP + "rest/book/details";


	/**
	 * 上课啦功能
	 */
	//1、获取系统分类、学科、内容类型字典
	public static String getNewCourseType = IP + "rest/course/getSysType";
	//2、最新课程列表获取
	public static String getNewCourseList = IP + "rest/course/getCourseList";

	//3、我的课程 - 获取地方云课程、系统课程、内容类型课程
	public static String getMyCourses = IP + "rest/course/myCourse";

	/**
	 * 书架功能
	 */
	//1、获取已拥有的书籍
	public static String getMyBookShelf = IP + "rest/book/file/list";


	/**
	 * 资源功能
	 */
	//    1、我的资源 - 获取列表
	public static String getMyResourseList = IP + "user/myTaocan";

	//2、我的资源 - 获取智库内容展示列表
	public static String getMyWisdomResource = IP + "user/myTaocanCategory";
	//3、我的资源 - 课程列表资源
	public static String getMyCourseResource = IP + "user/myTaocanCourse";
	//4、我的资源 - 图书馆资源
	public static String getMyBookResource = IP + "user/myTaocanBook";
	//5、智库已有内容
	public static String getMyWisdom = IP + "user/myZhikuCategory";

	//6、添加订阅
	public static String addSubscribe = IP + "common/addSubscribe";


	/**
	 * 跟教备课功能
	 */
	//1、最近备课功能
	public static String getRecentTeaching = IP + "rest/course/getRecentTeaching";
	//2、获取全部课本列表（跟教备课 > 获取全部课本数据接口）
	public static String getAllTeaching = IP + "rest/course/getAllTeaching";



	//搜索首页通用方法：
	//1、查询所有涉及的关键字
	public static String checkKeyWord = IP + "common/checkKeyWord";


	/**
	 * 在线课堂
	 */
	//1、获取在线课堂的所有课程列表
	public static String getSyncCourse = IP + "rest/course/getSyncCourse";

	//获取默认社群
	public static String getDefaultCommunity = IP+"rest/org/defaultOrg";

	// 获取我的社群列表（js）
	public  static  String getMyCommunity = IP+"rest/org/list";

	// 设置默认社群
	public  static  String setMyDefaultCommunity = IP+"rest/org/setDefault";

	// 获取社群简介
	public  static  String getCommunityDetails = IP+"rest/org/view";

	//    获取社群通知列表
	public  static  String getCommNoticeList = IP+"rest/org/notice/list";

	//    社群帖子列表
	public  static  String getCommTopicList = IP+"rest/org/post/list";

	//    获取社群课程列表
	public static  String getCommCourseList = IP+"rest/org/course/list";

	//    社群图书列表
	public static String getCommBookList = IP+"rest/org/book/list";

	//    获取社群培训列表
	public static String getCommTrainList = IP+"rest/org/course/trainList";

	//    社群资料列表
	public static String getCommResourcesList = IP+"rest/org/attach/list";

	/**检测是否有社群填报权限*/
	public static String checkWorkAble = IP+"rest/org/course/checkWorkAble";

	//    获取帖子详情
	public static String getTopicDetails = IP + "rest/org/post/view";

	// 帖子点赞
	public static  String setPostPraise = IP+"rest/org/post/praise";

	/**
	 * 回复主题（回复主贴）
	 */
	public static  String replyTopic = IP + "rest/org/post/reply";
	//    获取主帖评论列表
	public static  String getTopicCommentList = IP+"rest/org/post/replyList";
	//    发表帖子
	public static String postCommTopic = IP+"rest/org/post/addPost";
	//    获取成员列表
	public static String getMemberList = IP+"rest/org/user/list";
	//    社群关注
	public static String addFans = IP+"rest/org/user/addFans";
	//    取消社群关注
	public static String removeFans = IP+"rest/org/user/removeFans";

	/**
	 * Holds the same string as myCourseUrl and getMyCourses, all being IP plus
	 * "rest/course/myCourse". Because the three are separate non-final fields, a later assignment
	 * to any one of them splits them apart. Callers using different names would then reach
	 * different URLs. Keeping them identical depends on never reassigning one alone and on editing
	 * all three declarations together.
	 */
	public static String getMyCourseList = IP + "rest/course/myCourse";
	//我的培训列表(必在社群中)
	public static String getMyTrainList=IP + "rest/personal/push/myPush";

	//删除资源（js）
	public static  String  deteleResource = IP + "rest/org/attach/delete";
	//    添加下载次数（js）
	public static String addDownloads = IP + "rest/org/attach/addDownloads";

	//获取套餐免费次数（js）
	public static String getFreeCounts = IP + "rest/org/freeCount";

	//    社群套餐操作（创建管理员）
	public static String orgTaoCanOption  = IP + "rest/org/orgTaocanOption";

	//    获取发表列表（js）
	public  static  String   getMemberTopicList = IP + "rest/org/post/my/list";

	//    我的作品（js）
	public static  String  getMemberFruitList = IP +"rest/org/book/productList";

	//    获取可用的智库套餐
	public static String getUserMealSysType = IP   + "rest/zhiku/mealSysType";



	/**
	 * 申请开社群
	 */
	public static String getApplyCommDatas = IP   + "rest/org/search";
	/**
	 * Resolves to IP plus "rest/org/addApply", in the same "rest/org/" group as getApplyCommDatas
	 * just above, which resolves to "rest/org/search". Both read IP at class initialisation, so
	 * they always target the same host unless one is reassigned afterwards. With a base "B/", this
	 * field is "B/rest/org/addApply".
	 */
	public static String addApplyOrg = IP + "rest/org/addApply";


	//VIP接口
	public static String getVIPList = IP + "rest/taocanpay/list";
	/**
	 * Resolves to IP plus "rest/taocan/create/order". It shares the "rest/taocan/" prefix with
	 * cancelTaoCanOrder, which ends in "cancel/order". The list and payment endpoints for the same
	 * feature sit under "rest/taocanpay/" instead, namely getVIPList, TaoCanWeiXinPay and
	 * getTaoCanAlipayAppParam. Order creation and order payment therefore live under different
	 * path prefixes on the same host.
	 */
	public static String addTaoCanOrder = IP + "rest/taocan/create/order";


	//热门搜索接口
	public static String getSearchHotKey = IP + "common/hotKeyword";


	//获取精华主题（推荐）
	public static String getSelectedTopics = IP + "rest/group/topList";

	//获取版块数目
	public static String getGroupItemsCount = IP + "rest/group/detail";

	//获取所有社群列表
	public static String getModularList = IP + "rest/group/list";

	//获取区域内所有社群列表（需要传入城市参数）
	public static String getModularDetailsList = IP + "rest/group/item";

	//查询科目
	public static String getSubject = IP + "common/getSubject";

	//获取分组内内容类型
	public static String getItemTypes = IP + "rest/group/list/itemType";

	//随机查询智库或其他内容的资源
	public static String getRandomItems = IP + "rest/zhiku/random/items";

	//查询用户已购买智库资源列表
	public static String getPurchasedItemsList = IP + "rest/zhiku/purchased/list";
	
	//获取酷币数
	public static String getKuAccount = IP + "user/account";

	//获取充值数目列表
	public static String getRechargePriceList = IP + "rest/recharge/findRechargePrice";
	//创建充值订单
	public static String createKuOrder = IP + "rest/recharge/createOrder";
	//充值微信支付
	public static String KuWeChatPay = IP + "rest/recharge/WeiXinPay";
	//充值支付宝支付
	public static String kuAlipay = IP + "rest/recharge/getAlipayAppParam";
	//酷币支付
	public static String KubiPay = IP + "rest/pay/balancePay";

	//获取酷币交易记录列表
	public static String getKubiRecord = IP + "rest/pay/paymentList";
	//获取腾讯云要使用的USER_SIG
	public static String getUserSig = IP + "user/userSig";

	//获取录播数据
	public static String getLiveRecordData = IP + "rest/live/record";
	//获取单课程信息信息
	public static String getScreenOneCourseData = IP + "rest/course/oneclass";
	//获取附件信息
	public static String getUnitWareCatalogData = IP + "rest/course/oneclass/getCourseWareAttachmentMenu";

	//获取app当前版本信息
	public static String getVersions = IP + "common/getVersion";

}
