/*
 * Holds the app's shared configuration as public static strings and flags that are not final, so
 * any code can reassign them and every reader in the process sees the change. The values are a
 * local storage path under external storage, server base URLs, endpoint path segments (most end in
 * a slash), and empty registration fields.
 */
package garronex.example.com.config;

import android.os.Environment;

public class sourceConfig {

    /**
     * The {0} is a slot in java.text.MessageFormat style, so a caller can fill it:
     * MessageFormat.format(json_file, "a") yields "/rebarfile_a".
     */
    public static String json_file = "/rebarfile_{0}";
    public static boolean Fz_deviceid = false;
    //推送记录
    public static String zoyoPushNews = "pushlist";


    /**
     * Evaluated once, when the class is first initialised, so the external storage path is fixed
     * at that moment. The leading dot in .tielu hides the folder from default listings on
     * Unix-like systems.
     */
    public static String PATH1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.tielu/client";
    /**
     * cache and GXAPK begin with a slash so they can be joined straight after a directory path
     * such as PATH1, as in PATH1 + "/cache".
     */
    public static String cache = "/cache";
    public static String GXAPK = "/wodedang.apk";

    public static String URLRoot_test = "http://api.example/";
    public static String api = "api/";
    public static String URLAll_test = URLRoot_test + api;

    /**
     * Unlike URLRoot_test, this base has no trailing slash, so a segment joined to it needs a
     * leading slash of its own.
     */
    public static String URLAll_test2 = "http://api.example";

    public static String sitevisitor = "sitevisitor/";//游客进入
    public static String if_lt_user = "if_lt_user/";//判断论坛状态
    public static String open_lt = "open_lt/";//开通论坛
    public static String del_my = "del_my/";//删除我的帖子

      /*################################################################首页################################################################################*/

    public static String lt_up = "lt_up/";//首页高赞帖子
    public static String send = "send/";//首页全部帖子
    public static String lt_xx = "lt_xx/";//首页首页帖子详细信息
    public static String h5_mylv = "h5_mylv/";//首页个人信息
    public static String lt_down = "lt_down/";//首页高踩帖子
    public static String lt_sc = "lt_sc/";//首页收藏帖子
    public static String lt_sc_del = "lt_sc_del/";//首页取消收藏
    public static String index_list = "index_list/";//首页最新列表

    public static String own_info = "own_info/";//基本信息
    public static String list_gz = "list_gz/";//复用接口
    public static String list_fs = "list_fs/";//复用接口
    public static String get_user = "get_user/";//复用接口
    public static String own_info_edit = "own_info_edit/";

    public static String new_list = "new_list/";//最新列表
    public static String list_jf = "list_jf/";//精华列表
    public static String list_my = "list_my/";//我的帖子
    public static String list_ab = "list_ab/";//其他人主页
    public static String hot_list = "hot_list/";//热门列表
    public static String list_zj = "list_zj/";//组件列表
    public static String list_yls = "list_yls/";
    /**
     * URLDaTi is a full absolute URL, not a segment, so putting a base URL in front of it would
     * produce a broken address.
     */
    public static String URLDaTi = "http://party-study.example/dt/grxx/";//党建答题页面



    /*################################################################首页################################################################################*/
    /*################################################################发帖################################################################################*/

    public static String add_lt = "add_lt/";


    /*################################################################发帖################################################################################*/
      /*################################################################个人资料编辑################################################################################*/

    public static String grzy = "grzy/";//获取单条个人资料


    /*################################################################个人资料编辑################################################################################*/


    public static String login = "login/";//登陆
    public static String logout = "logout/";//退出登录
    /**
     * department and home have no trailing slash, unlike their neighbours, so appending a further
     * value to them needs a separator.
     */
    public static String department = "department";//组织部门


    public static String register = "register/";//注册
    public static String home = "home";//欢迎界面
    public static String channellist = "channellist/";//获取频道列表
    public static String detail = "detail/";//获取文章详情
    public static String outdetail = "outdetail/";//第三方链接文章收藏(收藏)
    public static String praise = "praise/";//点赞文章
    public static String like = "like/";//收藏文章
    public static String mypraise = "mypraise/";//我赞过的文章
    public static String mylike = "mylike/";//我收藏的文章
    public static String studyrecord = "studyrecord/";//学习记录
    public static String webuserinfo = "webuserinfo/";
    public static String articlenum = "articlenum/";
    public static String myarticles = "myarticles/";//我发表的文章
    public static String detailH5 = "detailH5/";//文章(H5)详情
    public static String addcomment = "addcomment/";//文章添加评论

    public static String study = "study/";//我的学习记录
    public static String version = "version/";//获取app版本
    public static String search = "search/";//搜索
    public static String mycomment = "mycomment/";//我的评论
    public static String newarticle = "newarticle/";//添加文章
    public static String previewH5 = "previewH5/";//预览文章（H5），复用接口
    public static String updatearticle = "updatearticle/";//编辑文章
    public static String fabu = "fabu/";//文章草稿箱展示
    public static String abouts = "abouts/";//关于我们
    public static String upheadimg = "upheadimg/";//上传图片（头像上传用）
    public static String subchannel = "subchannel/";//部门选择需要的数据


    public static String recall = "recall/";//文章退回原因列表
    public static String departmentbyid = "departmentbyid/";//获取指定部门下成员信息
    /**
     * These registration fields start empty and, being static, last for the whole process, shared
     * by every reader until something reassigns them.
     */
    public static  String idid = "";
    public static  String reg_card_num = "";
    public static  String reg_shoujihao = "";
    public static  String reg_mima_yi = "";
    public static  String reg_mima_queren = "";
    public static  String reg_username = "";


}
