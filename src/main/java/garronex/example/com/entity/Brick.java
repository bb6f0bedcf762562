/*
 * Carries server data as a serializable bean: a flat set of string, boolean and int fields with
 * getters and setters, plus three lists and a map of Brick, so one object can nest further Bricks.
 * Most strings start as empty text, so their getters return "" rather than null until set, while
 * mapsecond starts null. Setters store exactly the reference they are given, null included, and
 * the list getters return the live lists.
 */
package garronex.example.com.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements Serializable, so Java serialization walks every field, nested Bricks included. Each
 * list and map it holds must therefore be serializable too, as ArrayList and String are.
 */
public class Brick implements Serializable {


    //身份证
    private String idcard = "";
    //发布
    private String fabu = "";
    //退回
    private String tuihui = "";
    //待审核
    private String daishenhe = "";
    //存稿
    private String cungao = "";
    /**
     * The wo_ counts and profile values are kept as strings, not numbers, so a caller has to parse
     * them before doing arithmetic. Each one starts as "", which does not parse as a number.
     */
    private String wo_zhibu = "";
    //我的文章数量
    private String wo_article_num = "";
    private String wo_name = "";
    private String wo_img = "";
    //收藏数量
    private String wo_like = "";
    private String wo_article = "";
    //点赞数量
    private String wo_praise = "";
    private String wo_comment = "";

    /**
     * Primitive flags and counts such as this one default to false or 0 when never set, so a
     * missing value cannot be told apart from an explicit false or 0.
     */
    private boolean is_webuser;
    private String pubdate = "";
    /**
     * is_like and is_praise are strings, while like and praise below are booleans. They are
     * separate fields, and no method here keeps the two kinds in step.
     */
    private String is_like = "";
    private String recordid = "";
    private String article_h5 = "";
    private boolean comment;
    private boolean like;
    private boolean praise;
    private String praise_num = "";
    private String like_num = "";
    private String is_praise = "";
    private String pydate = "";
    private String author = "";
    private String img = "";
    private String id = "";
    private String name = "";
    /**
     * The JWT string is stored as plain text like every other field, and it goes wherever the
     * serialized object goes.
     */
    private String JWT = "";
    private String title = "";
    private String message = "";
    private String code = "";
    private String webuser_id = "";
    private boolean is_read;
    /**
     * read_num is an int, unlike praise_num and like_num, so it needs no parsing and reads 0 when
     * never set.
     */
    private int read_num;
    private int type;
    private int img_type;
    private String msg = "";
    private String identity = "";
    private String status = "";
    /**
     * image1 to image5 are five separate fields rather than a list, and each one defaults to "".
     */
    private String image1 = "";
    private String image2 = "";
    private String image3 = "";
    private String image4 = "";
    private String image5 = "";
    /**
     * mapsecond has no initial value, so getMapsecond returns null until setMapsecond is called.
     * Unlike the three lists below, a caller must null-check it.
     */
    private Map<String, Brick> mapsecond;
    /**
     * b_b, b_a and b_c each start as their own empty ArrayList, so a fresh Brick never returns
     * null from their getters and no two instances share a list.
     */
    private List<Brick> b_b = new ArrayList<Brick>();
    private List<Brick> b_a = new ArrayList<Brick>();
    private List<Brick> b_c = new ArrayList<Brick>();
    private boolean b = false;

    /**
     * The b_gx_ trio holds a URL, a version and a description, all as plain strings. No method
     * here compares or validates them.
     */
    private String b_gx_url = "";
    private String b_gx_version = "";
    private String b_gx_describe = "";

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getFabu() {
        return fabu;
    }

    public void setFabu(String fabu) {
        this.fabu = fabu;
    }

    public String getTuihui() {
        return tuihui;
    }

    public void setTuihui(String tuihui) {
        this.tuihui = tuihui;
    }

    public String getDaishenhe() {
        return daishenhe;
    }

    public void setDaishenhe(String daishenhe) {
        this.daishenhe = daishenhe;
    }

    public String getCungao() {
        return cungao;
    }

    public void setCungao(String cungao) {
        this.cungao = cungao;
    }

    public String getWo_zhibu() {
        return wo_zhibu;
    }

    public void setWo_zhibu(String wo_zhibu) {
        this.wo_zhibu = wo_zhibu;
    }

    public String getWo_article_num() {
        return wo_article_num;
    }

    public void setWo_article_num(String wo_article_num) {
        this.wo_article_num = wo_article_num;
    }

    public String getWo_name() {
        return wo_name;
    }

    public void setWo_name(String wo_name) {
        this.wo_name = wo_name;
    }

    public String getWo_img() {
        return wo_img;
    }

    public void setWo_img(String wo_img) {
        this.wo_img = wo_img;
    }

    public String getWo_like() {
        return wo_like;
    }

    public void setWo_like(String wo_like) {
        this.wo_like = wo_like;
    }

    public String getWo_article() {
        return wo_article;
    }

    public void setWo_article(String wo_article) {
        this.wo_article = wo_article;
    }

    public String getWo_praise() {
        return wo_praise;
    }

    public void setWo_praise(String wo_praise) {
        this.wo_praise = wo_praise;
    }

    public String getWo_comment() {
        return wo_comment;
    }

    public void setWo_comment(String wo_comment) {
        this.wo_comment = wo_comment;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getArticle_h5() {
        return article_h5;
    }

    public void setArticle_h5(String article_h5) {
        this.article_h5 = article_h5;
    }

    /**
     * Returns the count as text, so a caller must parse it before changing it. "12" parses to 12
     * and becomes "13" after adding one and formatting, while the default "" makes
     * Integer.parseInt throw NumberFormatException.
     */
    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public int getImg_type() {
        return img_type;
    }

    public void setImg_type(int img_type) {
        this.img_type = img_type;
    }

    /**
     * Named after the field itself rather than with a get or is prefix, unlike isComment. It
     * returns the raw flag, which is false until set.
     */
    public boolean is_webuser() {
        return is_webuser;
    }

    public void setIs_webuser(boolean is_webuser) {
        this.is_webuser = is_webuser;
    }

    public String getPydate() {
        return pydate;
    }

    public void setPydate(String pydate) {
        this.pydate = pydate;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getRead_num() {
        return read_num;
    }

    public void setRead_num(int read_num) {
        this.read_num = read_num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean is_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getB_gx_url() {
        return b_gx_url;
    }

    public void setB_gx_url(String b_gx_url) {
        this.b_gx_url = b_gx_url;
    }

    public String getB_gx_version() {
        return b_gx_version;
    }

    public void setB_gx_version(String b_gx_version) {
        this.b_gx_version = b_gx_version;
    }

    public String getB_gx_describe() {
        return b_gx_describe;
    }

    public void setB_gx_describe(String b_gx_describe) {
        this.b_gx_describe = b_gx_describe;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored token text unchanged. It is empty until setJWT is called.
     */
    public String getJWT() {
        return JWT;
    }

    public void setJWT(String JWT) {
        this.JWT = JWT;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * code is a string, so comparing it with another string needs equals rather than ==.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getWebuser_id() {
        return webuser_id;
    }

    public void setWebuser_id(String webuser_id) {
        this.webuser_id = webuser_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    public String getImage5() {
        return image5;
    }

    public void setImage5(String image5) {
        this.image5 = image5;
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from it changes this Brick's
     * contents directly.
     */
    public List<Brick> getB_b() {
        return b_b;
    }

    /**
     * Replaces the list reference outright. Passing null is accepted, and getB_b then returns
     * null, losing the empty-list default.
     */
    public void setB_b(List<Brick> b_b) {
        this.b_b = b_b;
    }

    public List<Brick> getB_a() {
        return b_a;
    }

    /**
     * Same rule as setB_b: the given list becomes this object's list, so later changes the caller
     * makes to it show through getB_a.
     */
    public void setB_a(List<Brick> b_a) {
        this.b_a = b_a;
    }

    public List<Brick> getB_c() {
        return b_c;
    }

    /**
     * Same rule as setB_b. A null argument makes getB_c return null afterwards.
     */
    public void setB_c(List<Brick> b_c) {
        this.b_c = b_c;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    /**
     * Returns null until setMapsecond has been called, and afterwards returns whatever map
     * reference was stored.
     */
    public Map<String, Brick> getMapsecond() {
        return mapsecond;
    }

    /**
     * Stores the given map reference itself, so later changes to that map show through
     * getMapsecond. A map that is not serializable makes serializing this Brick throw
     * NotSerializableException.
     */
    public void setMapsecond(Map<String, Brick> mapsecond) {
        this.mapsecond = mapsecond;
    }
}
