// Stand-in for the app's server (test/dev only): the state it keeps, read once from stubs/data/server-data.json.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Data {
    static class Row { String id; }
    static class Version { String version = "", describe = ""; }
    static class Dept extends Row { String name, parent = "0"; }
    static class Channel extends Row { String name, parent = "", img = ""; boolean is_read, comment = true, like = true, praise = true; }
    static class Article extends Row {
        String channel = "", title = "", author = "", user = "", content = "", img = "", pydate = "", time, state = "fabu", back_cause = "";
        int img_type = 2, type = 1, read_num;
    }
    static class Comment extends Row { String article, user, content, addtime; }
    static class StudyRecord extends Row { String user, article; long start, end; }
    static class User extends Row { String phone, password, idcard, truename, department, img = ""; }
    static class FChannel { int no; String name, img; }
    static class FUser extends Row { String web = "", nick = "", img = "", sex = "", qm = ""; int jf; }
    static class Reply { String user, content, add_time; }
    static class Post extends Row {
        String user, content = "", add_time, url_info = "", url = "";
        int list, status = 1;
        List<String> images = new ArrayList<String>();
        List<Reply> replies = new ArrayList<Reply>();
        Set<String> up = new LinkedHashSet<String>(), down = new LinkedHashSet<String>(), sc = new LinkedHashSet<String>();
    }
    static class Point { String user, content, add_time, jf_xx; }
    static class Chapter { String title, text; }
    static class Book extends Row { String title, author, img; List<Chapter> chapters = new ArrayList<Chapter>(); }
    static class Quiz { String q; List<String> options; int answer; }

    Version version = new Version();
    List<Dept> departments = new ArrayList<Dept>();
    List<Channel> channels = new ArrayList<Channel>();
    List<Article> articles = new ArrayList<Article>();
    List<String> touti = new ArrayList<String>(), inform = new ArrayList<String>();
    List<Comment> comments = new ArrayList<Comment>();
    Set<String> likes = new LinkedHashSet<String>(), praises = new LinkedHashSet<String>(), follows = new LinkedHashSet<String>();
    List<String> history = new ArrayList<String>();
    List<StudyRecord> records = new ArrayList<StudyRecord>();
    List<User> users = new ArrayList<User>();
    Map<String, String> visitors = new LinkedHashMap<String, String>();
    List<FChannel> forumChannels = new ArrayList<FChannel>();
    List<FUser> forumUsers = new ArrayList<FUser>();
    List<Post> posts = new ArrayList<Post>();
    List<Point> points = new ArrayList<Point>();
    List<Book> books = new ArrayList<Book>();
    List<Quiz> quiz = new ArrayList<Quiz>();
}
