// Stand-in for the app's server (test/dev only): the JSON endpoints under /api/, each reply computed
// from the state in Data (users, articles, forum, reading room), in the shapes the app's parsers read.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Data.*;
import stubserver.StubServer.Resp;
import stubserver.StubServer.Upload;

class Api {
    static final int PAGE = 10;
    static final int[] LEVELS = {0, 50, 100, 200, 400, 800, 1600, 3200, 6400};
    static final String[] LEVEL_NAMES = {"新兵", "班长", "排长", "连长", "营长", "团长", "旅长", "师长", "军长"};
    static final String JSON = "application/json; charset=utf-8";

    final String base;
    final Data d;
    final Pages pages;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Map<String, byte[]> media = new HashMap<String, byte[]>();
    final byte[] placeholder;
    int seq = 1000;

    Api(String base, String dataFile) throws IOException {
        this.base = base;
        File f = new File(dataFile).getAbsoluteFile();
        d = gson.fromJson(new String(Files.readAllBytes(f.toPath()), StubServer.UTF8), Data.class);
        File ph = new File(f.getParentFile(), "placeholder.png");
        placeholder = ph.exists() ? Files.readAllBytes(ph.toPath()) : new byte[0];
        pages = new Pages(this);
    }

    Resp route(List<String> seg, Map<String, String> p, Map<String, Upload> files) {
        String top = seg.isEmpty() ? "" : seg.get(0);
        if (top.equals("media") && seg.size() > 1) {
            byte[] b = media.get(seg.get(1));
            boolean jpg = b != null && seg.get(1).matches("(?i).*\\.jpe?g");
            return new Resp(jpg ? "image/jpeg" : "image/png", b != null ? b : placeholder);
        }
        if (top.equals("files")) return new Resp("application/vnd.android.package-archive", "stand-in apk".getBytes(StubServer.UTF8));
        if (top.equals("dt")) return pages.quiz(seg.size() > 2 ? seg.get(2) : "", s(p, "idcard"));
        if (!top.equals("api") || seg.size() < 2) return pages.html(404, "未找到", "<p>页面不存在</p>");
        List<String> a = seg.subList(2, seg.size());
        Object r = endpoint(seg.get(1), a.isEmpty() ? "" : a.get(0), a, p, files);
        if (r instanceof Resp) return (Resp) r;
        if (r == null) r = m("code", "404", "message", "未知接口", "data", m());
        return new Resp(JSON, gson.toJson(r).getBytes(StubServer.UTF8));
    }

    private Object endpoint(String ep, String a0, List<String> a, Map<String, String> p, Map<String, Upload> files) {
        switch (ep) {
            // ---- users
            case "sitevisitor": {
                String v = d.visitors.get(a0);
                if (v == null) d.visitors.put(a0, v = "v" + (d.visitors.size() + 1));
                return ok(m("webuser_id", v, "identity", "visitor"));
            }
            case "register": return register(p);
            case "login": {
                User u = userByPhone(s(p, "phone"));
                if (u == null || !u.password.equals(s(p, "password")))
                    return ok(m("status", "0", "webuser_id", "", "msg", "手机号或密码错误", "identity", "", "card", ""));
                return ok(m("status", "1", "webuser_id", u.id, "msg", "登录成功", "identity", "member", "card", u.idcard));
            }
            case "logout": return status(find(d.users, s(p, "webuserid")) != null, "退出成功", "用户不存在");
            case "webuserinfo": return webuserinfo(s(p, "webuserid"));
            case "upheadimg": {
                User u = find(d.users, s(p, "webuserid"));
                Upload f = files.isEmpty() ? null : files.values().iterator().next();
                if (u == null || f == null) return ok(m("status", "0", "msg", "上传失败", "img", ""));
                u.img = save(f, "head" + u.id);
                return ok(m("status", "1", "msg", "上传成功", "img", img(u.img)));
            }
            case "department": {
                List<Object> first = new ArrayList<Object>();
                Map<String, Object> second = new LinkedHashMap<String, Object>();
                for (Dept t : kids("0")) {
                    first.add(m("id", t.id, "name", t.name));
                    List<Object> l = new ArrayList<Object>();
                    for (Dept c : kids(t.id)) l.add(m("r_id", c.id, "r_sname", c.name));
                    second.put(t.id, l);
                }
                return ok(m("first", first, "second", second));
            }
            case "departmentbyid": {
                List<Object> l = new ArrayList<Object>();
                for (Dept t : kids(a0.isEmpty() ? "0" : a0)) l.add(m("id", t.id, "name", t.name, "sub", !kids(t.id).isEmpty()));
                return ok(l);
            }
            // ---- channels and articles
            case "home": {
                List<Object> inform = new ArrayList<Object>(), touti = new ArrayList<Object>(), channel = new ArrayList<Object>();
                for (String id : d.inform) if (find(d.articles, id) != null) inform.add(item(find(d.articles, id)));
                for (String id : d.touti) if (find(d.articles, id) != null) touti.add(item(find(d.articles, id)));
                for (Channel c : d.channels) {
                    if (!c.parent.isEmpty()) continue;
                    List<Object> sub = new ArrayList<Object>();
                    for (Channel k : d.channels) if (k.parent.equals(c.id)) sub.add(item(k));
                    channel.add(m("name", c.name, "id", c.id, "sub", sub));
                }
                return ok(m("inform", inform, "touti", touti, "channel", channel));
            }
            case "subchannel": {
                List<Object> l = new ArrayList<Object>();
                for (Channel k : d.channels) if (k.parent.equals(a0)) l.add(item(k));
                return ok(m("channel", l));
            }
            case "channellist": {
                List<Article> l = new ArrayList<Article>();
                for (Article t : d.articles) if (t.state.equals("fabu") && t.channel.equals(s(p, "channelid"))) l.add(t);
                final String sort = s(p, "sort_type");
                Collections.sort(l, new Comparator<Article>() {
                    public int compare(Article x, Article y) {
                        if (sort.equals("1")) return y.read_num - x.read_num;
                        if (sort.equals("2")) return x.pydate.compareTo(y.pydate);
                        if (sort.equals("3")) return count(d.likes, "/" + y.id) + count(d.praises, "/" + y.id) - count(d.likes, "/" + x.id) - count(d.praises, "/" + x.id);
                        return newest(x, y);
                    }
                });
                List<Object> out = new ArrayList<Object>();
                for (Article t : page(l, p)) out.add(listItem(t));
                return ok(out);
            }
            case "search": {
                String k = s(p, "keyword").trim();
                List<Article> l = new ArrayList<Article>();
                for (Article t : d.articles) if (t.state.equals("fabu") && !k.isEmpty() && (t.title.contains(k) || t.content.contains(k))) l.add(t);
                Collections.sort(l, NEWEST);
                List<Object> out = new ArrayList<Object>();
                for (Article t : page(l, p)) out.add(m("id", t.id, "time", t.pydate, "title", t.title, "power", power(find(d.channels, t.channel))));
                return ok(out);
            }
            case "detail": return detail(s(p, "webuserid"), find(d.articles, s(p, "articleid")));
            case "like": return toggle(d.likes, p, "收藏成功", "取消收藏");
            case "praise": return toggle(d.praises, p, "点赞成功", "取消点赞");
            case "addcomment": {
                Article t = find(d.articles, s(p, "articleid"));
                if (t == null || s(p, "content").trim().isEmpty()) return null;
                Comment c = new Comment();
                c.id = next(); c.article = t.id; c.user = s(p, "webuserid"); c.content = s(p, "content"); c.addtime = now();
                d.comments.add(c);
                User u = find(d.users, c.user);
                return ok(m("web_user_img", img(u == null ? "" : u.img), "addtime", c.addtime, "content", c.content,
                        "praise", "0", "id", c.id, "web_user_name", u == null ? "游客" : u.truename));
            }
            case "outdetail": {
                StudyRecord r = find(d.records, s(p, "recordid"));
                if (r != null && r.end == 0) r.end = System.currentTimeMillis();
                return status(r != null, "ok", "记录不存在");
            }
            case "studyrecord": {
                List<StudyRecord> l = new ArrayList<StudyRecord>();
                for (StudyRecord r : d.records) if (r.user.equals(s(p, "webuserid")) && find(d.articles, r.article) != null) l.add(r);
                Collections.sort(l, new Comparator<StudyRecord>() {
                    public int compare(StudyRecord x, StudyRecord y) { return Long.compare(y.start, x.start); }
                });
                List<Object> out = new ArrayList<Object>();
                for (StudyRecord r : page(l, p)) {
                    Date st = new Date(r.start);
                    long sec = r.end == 0 ? 0 : (r.end - r.start) / 1000;
                    out.add(m("title", find(d.articles, r.article).title, "year", fmt("yyyy", st), "articleid", r.article,
                            "time", fmt("HH:mm", st), "duration", r.end == 0 ? "学习中" : sec / 60 + "分" + sec % 60 + "秒", "day", fmt("MM-dd", st)));
                }
                return ok(out);
            }
            case "mycomment": {
                String uid = s(p, "webuserid");
                List<String> ids = new ArrayList<String>();
                for (int i = d.comments.size() - 1; i >= 0; i--) {
                    Comment c = d.comments.get(i);
                    if (c.user.equals(uid) && !ids.contains(c.article) && find(d.articles, c.article) != null) ids.add(c.article);
                }
                User u = find(d.users, uid);
                List<Object> out = new ArrayList<Object>();
                for (String aid : page(ids, p)) {
                    List<Object> dates = new ArrayList<Object>(), cs = new ArrayList<Object>();
                    for (int i = d.comments.size() - 1; i >= 0; i--) {
                        Comment c = d.comments.get(i);
                        if (!c.user.equals(uid) || !c.article.equals(aid)) continue;
                        dates.add(c.addtime);
                        cs.add(m("content", c.content, "headimg", img(u == null ? "" : u.img), "name", u == null ? "游客" : u.truename, "praise", "0", "pudate", c.addtime));
                    }
                    out.add(m("id", aid, "title", find(d.articles, aid).title, "pudate", dates, "comment", cs));
                }
                return ok(out);
            }
            case "mypraise": return mine(d.praises, p);
            case "mylike": return mine(d.likes, p);
            // ---- my articles
            case "articlenum": {
                Map<String, Object> n = m("fabu", 0, "tuihui", 0, "daishenhe", 0, "cungao", 0);
                for (Article t : d.articles) if (t.user.equals(s(p, "webuserid")) && n.containsKey(t.state)) n.put(t.state, (Integer) n.get(t.state) + 1);
                return ok(n);
            }
            case "myarticles": {
                String st = s(p, "status");
                List<Article> l = new ArrayList<Article>();
                for (Article t : d.articles) if (t.user.equals(s(p, "webuserid")) && t.state.equals(st)) l.add(t);
                Collections.sort(l, new Comparator<Article>() {
                    public int compare(Article x, Article y) { return time(y).compareTo(time(x)); }
                });
                List<Object> out = new ArrayList<Object>();
                for (Article t : page(l, p)) {
                    if (st.equals("fabu")) out.add(listItem(t));
                    else if (st.equals("daishenhe")) out.add(m("id", t.id, "time", time(t), "title", t.title, "msg", "等待审核", "status", "2"));
                    else if (st.equals("tuihui")) out.add(m("id", t.id, "time", time(t), "title", t.title, "back_cause", t.back_cause));
                    else out.add(m("id", t.id, "time", time(t), "title", t.title));
                }
                return ok(out);
            }
            case "fabu": return move(s(p, "articleid"), "daishenhe", "cungao", "tuihui");
            case "recall": return move(s(p, "articleid"), "cungao", "daishenhe");
            case "savearticle": return saveArticle(p);
            case "version":
                return ok(m("url", base + "/files/app.apk", "version", d.version.version, "describe", d.version.describe));
            case "detailH5": return pages.article(find(d.articles, a0), true);
            case "previewH5": return pages.article(find(d.articles, a0), false);
            case "newarticle": return pages.editor(null, a0);
            case "updatearticle": return pages.editor(find(d.articles, a0), "");
            case "abouts": return pages.about();
            // ---- forum
            case "if_lt_user": {
                User u = find(d.users, s(p, "userid"));
                boolean open = u != null && fuByWeb(u.id) != null;
                return ok(m("status", open ? "200" : "201", "msg", open ? "已开通" : "未开通"));
            }
            case "open_lt": return openForum(find(d.users, s(p, "userid")));
            case "get_user": {
                FUser f = fuByWeb(s(p, "user"));
                return list(m("id", f == null ? "" : f.id, "dj", f == null ? 0 : dj(f), "nickname", f == null ? "" : f.nick));
            }
            case "index_list": {
                List<Object> l = new ArrayList<Object>();
                for (FChannel c : d.forumChannels) l.add(m("no", c.no, "name", c.name, "img", img(c.img)));
                return list(l);
            }
            case "new_list": {
                List<Post> l = new ArrayList<Post>();
                for (Post t : d.posts) if (t.status == 1 && (s(p, "list").isEmpty() || s(p, "list").equals("" + t.list))) l.add(t);
                return posts(l, p, NEW_POSTS, false);
            }
            case "hot_list": {
                List<Post> l = new ArrayList<Post>();
                for (Post t : d.posts) if (t.status == 1) l.add(t);
                return posts(l, p, HOT_POSTS, false);
            }
            case "list_ab": return posts(listAb(s(p, "type"), s(p, "user")), p, null, false);
            case "list_my": {
                List<Post> l = new ArrayList<Post>();
                for (Post t : d.posts) if (t.user.equals(s(p, "user"))) l.add(t);
                return posts(l, p, NEW_POSTS, true);
            }
            case "lt_xx": {
                Post t = find(d.posts, s(p, "lt_id"));
                String me = s(p, "user");
                if (t == null) return m("code", "404", "message", "帖子不存在", "data", m("status", "404", "msg", "帖子不存在",
                        "list", m("status", "0", "url", "/api/h5_lt/0/", "if_up", false, "if_down", false, "if_sc", false)));
                if (find(d.forumUsers, me) != null) {
                    d.history.remove(me + "/" + t.id);
                    d.history.add(me + "/" + t.id);
                }
                return ok(m("status", "200", "list", m("status", "" + t.status, "url", "/api/h5_lt/" + t.id + "/",
                        "if_up", t.up.contains(me), "if_down", t.down.contains(me), "if_sc", t.sc.contains(me))));
            }
            case "lt_up": case "lt_down": case "lt_sc": case "lt_sc_del": return postAction(ep, s(p, "user"), find(d.posts, s(p, "lt_id")));
            case "send": {
                FUser f = find(d.forumUsers, s(p, "user"));
                Post t = find(d.posts, s(p, "lt_id"));
                String c = s(p, "content").trim();
                if (f == null || t == null || c.isEmpty()) return done(false, "", f == null ? "请先开通论坛" : t == null ? "帖子不存在" : "评论内容不能为空");
                Reply r = new Reply();
                r.user = f.id; r.content = c; r.add_time = now();
                t.replies.add(r);
                addPoints(f, "评论", 2);
                return done(true, "评论成功", "");
            }
            case "upload_img": {
                Upload f = files.containsKey("file") ? files.get("file") : files.isEmpty() ? null : files.values().iterator().next();
                return ok(m("url", f == null ? "" : img(save(f, "lt"))));
            }
            case "add_lt": return addPost(p);
            case "del_my": {
                Post t = find(d.posts, s(p, "lt_id"));
                boolean okay = t != null && t.user.equals(s(p, "user"));
                if (okay) d.posts.remove(t);
                return done(okay, "删除成功", "删除失败");
            }
            case "own_info": {
                FUser f = find(d.forumUsers, s(p, "user"));
                if (f == null) return list(m("gz", 0, "bgz", 0, "send", 0, "sc", 0, "up", 0, "down", 0, "hf", 0, "his", 0, "jf", 0, "nick", "", "img", img(""), "jb", 1, "sex", "", "qm", ""));
                int send = 0;
                for (Post t : d.posts) if (t.user.equals(f.id)) send++;
                return list(m("gz", count(d.follows, f.id + "/"), "bgz", count(d.follows, "/" + f.id), "send", send,
                        "sc", listAb("sc", f.id).size(), "up", listAb("up", f.id).size(), "down", listAb("down", f.id).size(),
                        "hf", listAb("hf", f.id).size(), "his", listAb("his", f.id).size(), "jf", f.jf, "nick", f.nick,
                        "img", img(f.img), "jb", dj(f), "sex", f.sex, "qm", f.qm));
            }
            case "own_info_edit": {
                FUser f = find(d.forumUsers, s(p, "user"));
                if (f == null || s(p, "nick").trim().isEmpty()) return done(false, "", f == null ? "用户不存在" : "昵称不能为空");
                f.nick = s(p, "nick").trim();
                f.sex = s(p, "sex");
                f.qm = s(p, "qm");
                if (!s(p, "img").isEmpty()) f.img = s(p, "img");
                return done(true, "修改成功", "");
            }
            case "grzy": {
                FUser f = find(d.forumUsers, s(p, "user"));
                if (f == null) return list(m("nick", "", "intro", "", "gz", 0, "bgz", 0, "img", img(""), "dj", 1, "if_gz", false));
                return list(m("nick", f.nick, "intro", f.qm, "gz", count(d.follows, f.id + "/"), "bgz", count(d.follows, "/" + f.id),
                        "img", img(f.img), "dj", dj(f), "if_gz", d.follows.contains(s(p, "usery") + "/" + f.id)));
            }
            case "lt_gz": case "lt_gz_del": {
                String from = s(p, "userf"), to = s(p, "usert");
                if (find(d.forumUsers, from) == null || find(d.forumUsers, to) == null || from.equals(to)) return done(false, "", "操作失败");
                if (ep.equals("lt_gz")) d.follows.add(from + "/" + to);
                else d.follows.remove(from + "/" + to);
                return done(true, ep.equals("lt_gz") ? "关注成功" : "已取消关注", "");
            }
            case "list_gz": case "list_fs": {
                String me = s(p, "user");
                List<FUser> l = new ArrayList<FUser>();
                for (String f : d.follows) {
                    String[] ft = f.split("/");
                    String other = ep.equals("list_gz") ? (ft[0].equals(me) ? ft[1] : null) : (ft[1].equals(me) ? ft[0] : null);
                    if (other != null && find(d.forumUsers, other) != null) l.add(0, find(d.forumUsers, other));
                }
                List<Object> out = new ArrayList<Object>();
                for (FUser f : page(l, p)) out.add(m("id", f.id, "nick", f.nick, "qm", f.qm, "img", img(f.img), "dj", dj(f)));
                return list(out);
            }
            case "list_jf": {
                FUser f = find(d.forumUsers, s(p, "user"));
                List<Object> info = new ArrayList<Object>();
                for (Point t : d.points) if (f != null && t.user.equals(f.id)) info.add(0, m("content", t.content, "add_time", t.add_time, "jf_xx", t.jf_xx));
                return list(m("jf", f == null ? 0 : f.jf, "info", info));
            }
            case "h5_lt": return pages.post(find(d.posts, a0));
            case "h5_mylv": return pages.level(find(d.forumUsers, a0));
            // ---- reading room
            case "list_yls": {
                List<Object> l = new ArrayList<Object>();
                for (Book b : d.books) l.add(m("id", b.id, "title", b.title, "author", b.author, "img", img(b.img)));
                return list(l);
            }
            case "list_zj": {
                List<Object> l = new ArrayList<Object>();
                Book b = find(d.books, s(p, "yls_id"));
                if (b != null) for (Chapter c : b.chapters) l.add(m("title", c.title));
                return list(l);
            }
            case "h5_yls": return pages.chapter(find(d.books, a0), a.size() > 1 ? a.get(1) : "1");
            default: return null;
        }
    }

    // ---- user and article helpers

    private Object register(Map<String, String> p) {
        String card = s(p, "idcard").trim().toUpperCase(), phone = s(p, "phone").trim(), pw = s(p, "password"), name = s(p, "truename").trim();
        String err = card.isEmpty() || phone.isEmpty() || pw.isEmpty() || name.isEmpty() ? "请填写完整信息"
                : p.containsKey("rpt_password") && !pw.equals(p.get("rpt_password")) ? "密码与确认密码不一致"
                : find(d.departments, s(p, "department")) == null ? "请选择部门"
                : userByPhone(phone) != null ? "该手机号已注册" : null;
        for (User u : d.users) if (err == null && card.equals(u.idcard)) err = "该身份证号已注册";
        if (err != null) return ok(m("msg", err, "status", "0"));
        User u = new User();
        u.id = next(); u.idcard = card; u.phone = phone; u.password = pw; u.truename = name; u.department = s(p, "department");
        d.users.add(u);
        return ok(m("msg", "注册成功", "status", "1"));
    }

    private Object webuserinfo(String uid) {
        User u = find(d.users, uid);
        if (u == null) return m("message", "用户不存在", "code", "404", "data", m("zhibu", "", "article_num", "", "name", "", "img", "",
                "like", "", "article", "", "praise", "", "comment", ""));
        int all = 0, pub = 0, cm = 0;
        for (Article t : d.articles) if (t.user.equals(uid)) { all++; if (t.state.equals("fabu")) pub++; }
        for (Comment c : d.comments) if (c.user.equals(uid)) cm++;
        Dept dp = find(d.departments, u.department);
        return ok(m("zhibu", dp == null ? "" : dp.name, "article_num", "" + pub, "name", u.truename, "img", u.img.isEmpty() ? "" : img(u.img),
                "like", "" + count(d.likes, uid + "/"), "article", "" + all, "praise", "" + count(d.praises, uid + "/"), "comment", "" + cm));
    }

    private Object detail(String uid, Article t) {
        if (t == null) return m("message", "文章不存在", "code", "404", "data", m("is_like", "0", "recordid", "", "article_h5", base + "/api/detailH5/0/",
                "praise_num", "0", "like_num", "0", "is_praise", "0", "guideimg", img(""), "title", "", "summary", ""));
        t.read_num++;
        String rid = "";
        if (!uid.isEmpty()) {
            StudyRecord r = new StudyRecord();
            r.id = rid = next(); r.user = uid; r.article = t.id; r.start = System.currentTimeMillis();
            d.records.add(r);
        }
        String sum = t.content.replaceAll("\\s+", " ");
        return ok(m("is_like", d.likes.contains(uid + "/" + t.id) ? "1" : "0", "recordid", rid, "article_h5", base + "/api/detailH5/" + t.id + "/",
                "praise_num", "" + count(d.praises, "/" + t.id), "like_num", "" + count(d.likes, "/" + t.id),
                "is_praise", d.praises.contains(uid + "/" + t.id) ? "1" : "0", "guideimg", img(t.img), "title", t.title,
                "summary", sum.length() > 60 ? sum.substring(0, 60) : sum));
    }

    private Object toggle(Set<String> set, Map<String, String> p, String on, String off) {
        if (find(d.articles, s(p, "articleid")) == null) return ok(m("msg", "文章不存在", "status", "0"));
        String k = s(p, "webuserid") + "/" + s(p, "articleid");
        boolean add = !s(p, "status").equals("0");
        if (add) set.add(k);
        else set.remove(k);
        return ok(m("msg", add ? on : off, "status", "1"));
    }

    private Object mine(Set<String> set, Map<String, String> p) {
        List<Article> l = new ArrayList<Article>();
        for (String k : set) {
            Article t = find(d.articles, k.substring(k.indexOf('/') + 1));
            if (k.startsWith(s(p, "webuserid") + "/") && t != null) l.add(0, t);
        }
        List<Object> out = new ArrayList<Object>();
        for (Article t : page(l, p)) out.add(m("id", t.id, "pubdate", t.pydate, "title", t.title));
        return ok(out);
    }

    private Object move(String id, String to, String... from) {
        Article t = find(d.articles, id);
        boolean okay = false;
        for (String f : from) okay |= t != null && t.state.equals(f);
        if (okay) { t.state = to; t.time = now(); }
        return status(okay, "操作成功", "操作失败");
    }

    private Object saveArticle(Map<String, String> p) {
        String title = s(p, "title").trim(), st = s(p, "status");
        Article t = find(d.articles, s(p, "id"));
        User u = t != null ? find(d.users, t.user) : find(d.users, s(p, "userid"));
        if (u == null || title.isEmpty()) return ok(m("status", "0", "msg", u == null ? "请先登录" : "请填写标题", "id", s(p, "id")));
        if (t == null) {
            t = new Article();
            t.id = next(); t.user = u.id; t.author = u.truename;
            d.articles.add(t);
        }
        t.title = title;
        t.content = s(p, "content");
        t.time = now();
        t.state = st.equals("2") ? "daishenhe" : st.equals("5") ? "tuihui" : "cungao";
        return ok(m("status", "1", "msg", "保存成功", "id", t.id));
    }

    private Map<String, Object> item(Object o) {
        if (o instanceof Channel) {
            Channel c = (Channel) o;
            return m("name", c.name, "is_read", c.is_read, "img", img(c.img), "id", c.id, "power", power(c));
        }
        Article t = (Article) o;
        Channel c = find(d.channels, t.channel);
        return m("name", t.title, "is_read", c != null && c.is_read, "img", img(t.img), "id", t.id, "power", power(c));
    }

    private Map<String, Object> power(Channel c) {
        return m("comment", c == null || c.comment, "like", c == null || c.like, "praise", c == null || c.praise);
    }

    private Map<String, Object> listItem(Article t) {
        return m("img_type", t.img_type, "is_webuser", !t.user.isEmpty(), "pydate", t.pydate, "img", t.img.isEmpty() ? "" : img(t.img),
                "title", t.title, "author", t.author, "read_num", t.read_num, "type", t.type, "id", t.id);
    }

    private final Comparator<Article> NEWEST = new Comparator<Article>() {
        public int compare(Article x, Article y) { return newest(x, y); }
    };

    private static int newest(Article x, Article y) {
        int c = y.pydate.compareTo(x.pydate);
        return c != 0 ? c : num(y.id) - num(x.id);
    }

    private static String time(Article t) {
        return t.time != null ? t.time : t.pydate;
    }

    private List<Dept> kids(String parent) {
        List<Dept> l = new ArrayList<Dept>();
        for (Dept t : d.departments) if (t.parent.equals(parent)) l.add(t);
        return l;
    }

    User userByPhone(String phone) {
        for (User u : d.users) if (u.phone.equals(phone)) return u;
        return null;
    }

    // ---- forum helpers

    FUser fuByWeb(String web) {
        for (FUser f : d.forumUsers) if (!web.isEmpty() && f.web.equals(web)) return f;
        return null;
    }

    static int dj(FUser f) {
        int l = 1;
        for (int i = 0; i < LEVELS.length; i++) if (f.jf >= LEVELS[i]) l = i + 1;
        return l;
    }

    String channelName(int no) {
        for (FChannel c : d.forumChannels) if (c.no == no) return c.name;
        return "";
    }

    private Object openForum(User u) {
        if (u == null) return done(false, "", "用户不存在");
        if (fuByWeb(u.id) == null) {
            FUser f = new FUser();
            f.id = next(); f.web = u.id; f.nick = u.truename; f.img = u.img;
            d.forumUsers.add(f);
            addPoints(f, "开通论坛", 10);
        }
        return done(true, "开通成功", "");
    }

    private void addPoints(FUser f, String what, int n) {
        Point t = new Point();
        t.user = f.id; t.content = what; t.add_time = now(); t.jf_xx = "+" + n;
        d.points.add(t);
        f.jf += n;
    }

    private final Comparator<Post> NEW_POSTS = new Comparator<Post>() {
        public int compare(Post x, Post y) {
            int c = y.add_time.compareTo(x.add_time);
            return c != 0 ? c : num(y.id) - num(x.id);
        }
    };

    private final Comparator<Post> HOT_POSTS = new Comparator<Post>() {
        public int compare(Post x, Post y) {
            int c = heat(y) - heat(x);
            return c != 0 ? c : NEW_POSTS.compare(x, y);
        }
    };

    private static int heat(Post t) {
        return t.up.size() + t.sc.size() + t.replies.size() * 2 - t.down.size();
    }

    private List<Post> listAb(String type, String user) {
        List<Post> l = new ArrayList<Post>();
        if (type.equals("his")) {
            for (String h : d.history) {
                Post t = find(d.posts, h.substring(h.indexOf('/') + 1));
                if (h.startsWith(user + "/") && t != null) l.add(0, t);
            }
            return l;
        }
        for (Post t : d.posts) {
            boolean hf = false;
            for (Reply r : t.replies) hf |= r.user.equals(user);
            if (type.equals("sc") ? t.sc.contains(user) : type.equals("up") ? t.up.contains(user) : type.equals("down") ? t.down.contains(user) : type.equals("hf") && hf) l.add(t);
        }
        Collections.sort(l, NEW_POSTS);
        return l;
    }

    private Object posts(List<Post> l, Map<String, String> p, Comparator<Post> order, boolean mine) {
        if (order != null) Collections.sort(l, order);
        String me = s(p, "user");
        List<Object> out = new ArrayList<Object>();
        for (Post t : page(l, p)) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("id", t.id);
            if (!mine) {
                FUser f = find(d.forumUsers, t.user);
                o.put("nickname", f == null ? "" : f.nick);
                o.put("headimg", img(f == null ? "" : f.img));
                o.put("dj", f == null ? 1 : dj(f));
            }
            List<String> imgs = new ArrayList<String>();
            for (String i : t.images) imgs.add(img(i));
            o.putAll(m("list", channelName(t.list), "add_time", t.add_time, "content", t.content, "up_click", t.up.size(),
                    "down_click", t.down.size(), "pl_click", t.replies.size(), "sc_click", t.sc.size(), "if_up_click", t.up.contains(me),
                    "if_down_click", t.down.contains(me), "if_sc", t.sc.contains(me), "images", imgs));
            if (mine) o.put("status", t.status);
            out.add(o);
        }
        return list(out);
    }

    private Object postAction(String ep, String me, Post t) {
        if (find(d.forumUsers, me) == null) return done(false, "", "请先开通论坛");
        if (t == null) return done(false, "", "帖子不存在");
        if (ep.equals("lt_up") || ep.equals("lt_down")) {
            boolean up = ep.equals("lt_up");
            if (!(up ? t.up : t.down).add(me)) return done(false, "", up ? "您已经赞过了" : "您已经踩过了");
            (up ? t.down : t.up).remove(me);
            return done(true, up ? "点赞成功" : "踩成功", "");
        }
        boolean add = ep.equals("lt_sc");
        boolean changed = add ? t.sc.add(me) : t.sc.remove(me);
        return done(changed, add ? "收藏成功" : "取消收藏成功", add ? "已经收藏过了" : "尚未收藏");
    }

    private Object addPost(Map<String, String> p) {
        FUser f = find(d.forumUsers, s(p, "user"));
        int no = num(s(p, "list"));
        String c = s(p, "content").trim();
        String err = f == null ? "请先开通论坛" : no <= 1 || channelName(no).isEmpty() ? "请选择频道" : c.isEmpty() ? "内容不能为空" : null;
        if (err != null) return done(false, "", err);
        Post t = new Post();
        t.id = next(); t.user = f.id; t.list = no; t.content = c; t.add_time = now();
        t.url_info = s(p, "url_info").trim();
        t.url = s(p, "url").trim();
        for (String i : s(p, "img").split(",")) if (!i.trim().isEmpty()) t.images.add(i.trim());
        d.posts.add(t);
        addPoints(f, "发帖", 5);
        return done(true, "发布成功", "");
    }

    // ---- shared helpers

    String save(Upload f, String prefix) {
        String ext = f.filename.matches("(?i).*\\.jpe?g") ? ".jpg" : ".png";
        String name = prefix + "_" + next() + ext;
        media.put(name, f.bytes);
        return name;
    }

    String img(String name) {
        if (name == null || name.isEmpty()) name = "placeholder.png";
        return name.startsWith("http") ? name : base + "/media/" + name;
    }

    String next() {
        return "" + ++seq;
    }

    static String now() {
        return fmt("yyyy-MM-dd HH:mm", new Date());
    }

    static String fmt(String pattern, Date t) {
        return new SimpleDateFormat(pattern).format(t);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static int count(Set<String> set, String part) {
        int n = 0;
        for (String k : set) if (part.startsWith("/") ? k.endsWith(part) : k.startsWith(part)) n++;
        return n;
    }

    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int from = (Math.max(1, num(s(p, "page").isEmpty() ? "1" : s(p, "page"))) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static <T extends Row> T find(List<T> l, String id) {
        for (T t : l) if (t.id.equals(id)) return t;
        return null;
    }

    static String s(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> ok(Object data) {
        return m("code", "200", "message", "ok", "data", data);
    }

    static Map<String, Object> status(boolean okay, String msg, String fail) {
        return ok(m("status", okay ? "1" : "0", "msg", okay ? msg : fail));
    }

    static Map<String, Object> list(Object list) {
        return ok(m("status", "200", "list", list));
    }

    static Map<String, Object> done(boolean okay, String msg, String fail) {
        return ok(m("status", okay ? "200" : "201", "msg", okay ? msg : fail));
    }
}
