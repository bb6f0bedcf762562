// Stand-in for the app's server (test/dev only): the plain HTML pages its WebViews load (article, editor,
// preview, about, forum post, level, book chapter, quiz), rendered from the state in Data.
package stubserver;

import com.google.gson.Gson;

import java.util.List;

import stubserver.Data.*;
import stubserver.StubServer.Resp;

class Pages {
    private static final String STYLE = "body{font-family:sans-serif;margin:12px;color:#333;line-height:1.6}img{max-width:100%}"
            + ".c{border-top:1px solid #ddd;padding:6px 0}.m{color:#999;font-size:12px}.h{width:32px;height:32px;border-radius:16px;vertical-align:middle}"
            + "a{color:#c00;text-decoration:none}input,textarea{width:100%;box-sizing:border-box;font-size:16px;margin:4px 0}";
    private final Api api;
    private final Gson js = new Gson();

    Pages(Api api) {
        this.api = api;
    }

    Resp html(int status, String title, String body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>" + STYLE + "</style></head><body>" + body + "</body></html>";
        return new Resp(status, "text/html; charset=utf-8", s.getBytes(StubServer.UTF8));
    }

    Resp article(Article t, boolean comments) {
        if (t == null) return html(200, "文章不存在", "<p>文章不存在</p>");
        StringBuilder b = new StringBuilder("<h2>" + esc(t.title) + "</h2><p class=m>" + esc(t.author) + " · "
                + esc(t.state.equals("fabu") ? t.pydate : t.time) + (t.state.equals("fabu") ? " · 阅读 " + t.read_num : "") + "</p>");
        if (!comments) {
            String st = t.state.equals("fabu") ? "已发布" : t.state.equals("daishenhe") ? "待审核" : t.state.equals("tuihui") ? "已退回" : "草稿";
            b.append("<p class=m>状态：").append(st).append(t.state.equals("tuihui") ? "（退回原因：" + esc(t.back_cause) + "）" : "").append("</p>");
        }
        if (t.type == 2) b.append("<video controls style=\"width:100%\" poster=\"").append(api.img(t.img)).append("\"></video>");
        else if (!t.img.isEmpty()) b.append("<img src=\"").append(api.img(t.img)).append("\">");
        b.append(paras(t.content));
        if (comments) {
            b.append("<h3>评论</h3><div id=cs>");
            List<Comment> cs = api.d.comments;
            for (int i = cs.size() - 1; i >= 0; i--) {
                Comment c = cs.get(i);
                if (!c.article.equals(t.id)) continue;
                User u = Api.find(api.d.users, c.user);
                b.append("<div class=c><img class=h src=\"").append(api.img(u == null ? "" : u.img)).append("\"> <b>")
                        .append(esc(u == null ? "游客" : u.truename)).append("</b> <span class=m>").append(esc(c.addtime))
                        .append("</span><p>").append(esc(c.content)).append("</p></div>");
            }
            b.append("</div><script>function addcomment(s){var c=typeof s=='string'?JSON.parse(s):s,e=document.createElement('div');"
                    + "e.className='c';e.innerHTML='<img class=h> <b></b> <span class=m></span><p></p>';e.children[0].src=c.web_user_img;"
                    + "e.children[1].textContent=c.web_user_name;e.children[2].textContent=c.addtime;e.children[3].textContent=c.content;"
                    + "var l=document.getElementById('cs');l.insertBefore(e,l.firstChild);}</script>");
        }
        return html(200, t.title, b.toString());
    }

    Resp editor(Article t, String uid) {
        String body = (t == null && Api.find(api.d.users, uid) == null ? "<p class=m>请先登录后再发表文章</p>" : "")
                + "<input id=t placeholder=\"请输入标题\" value=\"" + esc(t == null ? "" : t.title) + "\">"
                + "<textarea id=x rows=15 placeholder=\"请输入正文\">" + esc(t == null ? "" : t.content) + "</textarea><p id=s class=m></p>"
                + "<script>var id=" + js.toJson(t == null ? "" : t.id) + ",uid=" + js.toJson(uid) + ";"
                + "function savecontent(st){var q=new XMLHttpRequest(),e=encodeURIComponent;q.open('POST','/api/savearticle/',true);"
                + "q.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "q.onload=function(){var r=JSON.parse(q.responseText).data;document.getElementById('s').textContent=r.msg;"
                + "if(r.status=='1'){id=r.id;if(window.app)window.app.saveBack();}};"
                + "q.send('id='+e(id)+'&userid='+e(uid)+'&status='+e(st)+'&title='+e(document.getElementById('t').value)"
                + "+'&content='+e(document.getElementById('x').value));}</script>";
        return html(200, t == null ? "发表文章" : "编辑文章", body);
    }

    Resp about() {
        return html(200, "关于我们", "<h2>关于我们</h2><p>本应用是面向党员的党建学习平台，提供党建要闻、学习园地、阅览室、党建答题和党员论坛等功能。</p>"
                + "<p class=m>当前版本：" + esc(api.d.version.version) + "</p>");
    }

    Resp post(Post t) {
        if (t == null) return html(200, "帖子不存在", "<p>帖子不存在或已删除</p>");
        StringBuilder b = new StringBuilder("<div class=c>" + author(t.user) + " <span class=m>" + esc(t.add_time) + " · "
                + esc(api.channelName(t.list)) + "</span>" + paras(t.content));
        for (String i : t.images) b.append("<img src=\"").append(api.img(i)).append("\">");
        if (!t.url.isEmpty()) b.append("<p><a href=\"").append(esc(t.url)).append("\">").append(esc(t.url_info.isEmpty() ? t.url : t.url_info)).append("</a></p>");
        b.append("<p class=m>赞 ").append(t.up.size()).append(" · 踩 ").append(t.down.size()).append(" · 收藏 ").append(t.sc.size())
                .append("</p></div><h3>评论（").append(t.replies.size()).append("）</h3>");
        for (Reply r : t.replies) {
            b.append("<div class=c>").append(author(r.user)).append(" <span class=m>").append(esc(r.add_time)).append("</span>")
                    .append(paras(r.content)).append("</div>");
        }
        b.append("<script>function g(id){if(window.jsFunction)window.jsFunction.grzy(id);}</script>");
        return html(200, "帖子详细", b.toString());
    }

    Resp level(FUser f) {
        if (f == null) return html(200, "我的等级", "<p>尚未开通论坛</p>");
        int dj = Api.dj(f);
        StringBuilder b = new StringBuilder("<h2>" + esc(f.nick) + "</h2><p>当前积分：" + f.jf + "，等级：" + dj + "级 "
                + Api.LEVEL_NAMES[dj - 1] + "</p><table style=\"width:100%\"><tr><th>等级</th><th>称号</th><th>所需积分</th></tr>");
        for (int i = 0; i < Api.LEVELS.length; i++) {
            b.append(i + 1 == dj ? "<tr style=\"color:#c00\">" : "<tr>").append("<td>").append(i + 1).append("</td><td>")
                    .append(Api.LEVEL_NAMES[i]).append("</td><td>").append(Api.LEVELS[i]).append("</td></tr>");
        }
        return html(200, "我的等级", b.append("</table><p class=m>发帖 +5，评论 +2，开通论坛 +10</p>").toString());
    }

    Resp chapter(Book book, String no) {
        int n = Api.num(no);
        if (book == null || n < 1 || n > book.chapters.size()) return html(200, "章节不存在", "<p>章节不存在</p>");
        Chapter c = book.chapters.get(n - 1);
        String nav = (n > 1 ? "<a href=\"/api/h5_yls/" + book.id + "/" + (n - 1) + "/\">上一章</a> " : "")
                + (n < book.chapters.size() ? "<a href=\"/api/h5_yls/" + book.id + "/" + (n + 1) + "/\">下一章</a>" : "");
        return html(200, c.title, "<h2>" + esc(c.title) + "</h2><p class=m>《" + esc(book.title) + "》 " + esc(book.author) + "</p>"
                + paras(c.text) + "<p>" + nav + "</p>");
    }

    Resp quiz(String sub, String idcard) {
        if (sub.equals("who")) {
            User u = null;
            for (User x : api.d.users) if (x.idcard != null && x.idcard.equalsIgnoreCase(idcard.trim())) u = x;
            Dept dp = u == null ? null : Api.find(api.d.departments, u.department);
            String j = js.toJson(Api.m("name", u == null ? "" : u.truename, "department", dp == null ? "" : dp.name));
            return new Resp(Api.JSON, j.getBytes(StubServer.UTF8));
        }
        StringBuilder b = new StringBuilder("<h2>党建答题</h2><p id=who class=m>正在获取答题人信息…</p>");
        StringBuilder ans = new StringBuilder();
        for (int i = 0; i < api.d.quiz.size(); i++) {
            Data.Quiz q = api.d.quiz.get(i);
            b.append("<div class=c><p>").append(i + 1).append(". ").append(esc(q.q)).append("</p>");
            for (int k = 0; k < q.options.size(); k++) {
                b.append("<label><input type=radio style=\"width:auto\" name=q").append(i).append(" value=").append(k).append("> ")
                        .append(esc(q.options.get(k))).append("</label><br>");
            }
            b.append("</div>");
            ans.append(i > 0 ? "," : "").append(q.answer);
        }
        b.append("<button onclick=\"tj()\">提交</button><p id=r></p><script>var ans=[").append(ans).append("];")
                .append("function tj(){var n=0;for(var i=0;i<ans.length;i++){var r=document.querySelector('input[name=q'+i+']:checked');")
                .append("if(r&&r.value==ans[i])n++;}document.getElementById('r').textContent='答对 '+n+' / '+ans.length+' 题';}")
                .append("function getidcard(c){var q=new XMLHttpRequest();q.open('GET','who/?idcard='+encodeURIComponent(c),true);")
                .append("q.onload=function(){var r=JSON.parse(q.responseText);document.getElementById('who').textContent=")
                .append("r.name?'答题人：'+r.name+'（'+r.department+'）':'未找到该身份证号对应的党员';};q.send();}</script>");
        return html(200, "党建答题", b.toString());
    }

    private String author(String id) {
        FUser f = Api.find(api.d.forumUsers, id);
        return "<a href=\"javascript:void(0)\" onclick=\"g(" + esc(js.toJson(id)) + ")\"><img class=h src=\"" + api.img(f == null ? "" : f.img)
                + "\"> <b>" + esc(f == null ? "已注销用户" : f.nick) + "</b></a>";
    }

    private static String paras(String text) {
        StringBuilder b = new StringBuilder();
        for (String line : text.split("\n")) if (!line.trim().isEmpty()) b.append("<p>").append(esc(line)).append("</p>");
        return b.toString();
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
