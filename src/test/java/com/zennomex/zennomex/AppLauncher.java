/*
 * Drives the app in Robolectric the way a person would, from system properties read once in
 * launch. launch builds the first intent, open stacks each created screen in screens, and after
 * each step after() settles the app, opens what it started, drops what finished (handing results
 * down by the recorded request code) and plays any new web page, then prints the front view tree
 * and newest toast and saves a screenshot. pick and playWeChat set static hooks, so they run
 * before the first screen exists. typed, pageUrl and pageHtml carry state from one step to the
 * next.
 */
package com.zennomex.zennomex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.wyp.avatarstudio.AvatarStudio;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.zennomex.zennomex.common.base.BaseApplication;
import com.zennomex.zennomex.standin.StandInServer;
import com.zennomex.zennomex.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app for a person, as a user would: not part of the normal test run (surefire leaves out
 * *Launcher). README: mvn -q test -Dtest=AppLauncher [-Dclick=steps] [-Dpick=files] [-Dwechat=code]
 * [-Dactivity=class] [-Dextras=k=v,..] [-Ddata=uri]
 * With the stand-in servers up (and AndroidHost in Android's part) it launches the manifest's launcher
 * activity (or -Dactivity), follows the screens the app starts and finishes, and takes the steps of
 * -Dclick in turn: a view's R.id name, hint or text clicks it (on the dialog in front, else the screen),
 * "name=text" types into the view of that R.id name or hint ("=text" into the first field in front), "enter" submits what was typed, "back"
 * presses back, "wait" lets 5 s pass, and "page:..." plays the web page in front (Robolectric's WebView
 * runs no script): "page:field=value&amp;..." submits its form, "page:id" clicks its element of that id.
 * After each step it prints the screen or dialog in front and the latest toast, and writes a PNG to
 * target/screenshots/. -Dpick names the files the pickers hand back; -Dwechat plays the WeChat app,
 * whose user agrees to log in with the stand-in's login code given.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Matches a call such as x.y("a", 'b'): group 1 is the object name, group 2 the method, group
     * 3 the raw arguments up to the first closing parenthesis, so a nested call in the arguments
     * ends the match early.
     */
    private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\(([^)]*)\\)");
    /**
     * A double- or single-quoted literal, its content in group 1 or group 2; no escapes are read,
     * so a quote of the same kind ends the literal.
     */
    private static final Pattern STRING = Pattern.compile("\"([^\"]*)\"|'([^']*)'");

    /**
     * Screens in stacking order; the last one is the front, and an empty list means the app has
     * closed.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Keyed by the Activity instance so that dropFinished can still read the code after the
     * controller has been removed; -1 marks a screen not started for a result.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * Screenshot counter that prefixes file names so they sort in step order.
     */
    private int step;
    /**
     * Compared by identity with the newest toast, so a toast is printed once and not again after
     * later steps.
     */
    private Toast toast;
    /**
     * Set only by a name=text or =text step, so an enter step needs one of those before it.
     */
    private TextView typed;
    /**
     * webUrl is the WebView address last played and keeps after() from replaying the same load;
     * pageUrl and pageHtml are the page now shown, which form posts resolve against and clicks are
     * matched in.
     */
    private String webUrl, pageUrl, pageHtml;
    /**
     * Written by the sendReq branch and read by the handleIntent branch, carrying the answer
     * across the start of WXEntryActivity.
     */
    private BaseResp weChatAnswer;

    @Test
    public void launch() throws Exception {
        // listFiles returns null when the folder does not exist yet, so the first run skips the
        // cleanup.
        File[] old = new File("target/screenshots").listFiles();
        if (old != null) for (File f : old) f.delete();
        // The servers and the socket service come up before any screen is created, since the first
        // screen may use them while it is created.
        StandInServer.startIfNeeded();
        AndroidHost.bindSocketService();
        pick(System.getProperty("pick", ""));
        if (!System.getProperty("wechat", "").isEmpty()) playWeChat(System.getProperty("wechat"));
        Intent intent;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            // Asks the package manager for the app's own launcher activities and takes the first;
            // an empty result makes get(0) throw.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            intent = main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        // -Ddata sets the intent's URI, for starting a screen through a deep link.
        if (!System.getProperty("data", "").isEmpty()) intent.setData(Uri.parse(System.getProperty("data")));
        // Each entry is split at its first '=', so a value may contain '=' but not ','; entries
        // without '=' are skipped and every extra is a String, e.g. roomid=2001,auto=1 puts roomid
        // "2001" and auto "1".
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        // -1 marks the first screen as not started for a result, so nothing is handed on when it
        // finishes.
        open(intent, -1);
        after("start");
        // The default empty property splits to one empty step, which is skipped.
        for (String s : System.getProperty("click", "").split(",")) {
            if (s.isEmpty()) continue;
            if (screens.isEmpty()) throw new IllegalStateException("the app has closed; no screen for " + s);
            Activity activity = front();
            if (s.equals("back")) {
                activity.onBackPressed();
            } else if (s.equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            } else if (s.equals("enter")) {
                // Always sends IME_ACTION_SEARCH, whatever action the field is configured with.
                typed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            } else if (s.startsWith("page:")) {
                page(activity, s.substring(5));
            } else if (s.contains("=")) {
                // "=text" takes the first EditText under the dialog or screen in front;
                // "name=text" finds the view by id name, hint or text and casts it, so the match
                // must be a TextView.
                typed = s.startsWith("=") ? find(inFront(activity), EditText.class) : (TextView) find(activity, s.substring(0, s.indexOf('=')));
                typed.setText(s.substring(s.indexOf('=') + 1));
                System.out.println("typed into " + (s.startsWith("=") ? "the field in front" : s.substring(0, s.indexOf('='))));
            } else {
                View v = find(activity, s);
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                System.out.println("click " + s + ": " + v.performClick());
            }
            after(s);
        }
    }

    /** The files each picker hands back, as if the user had chosen them: album files, and the first as the avatar. */
    private static void pick(String paths) {
        // An empty or missing -Dpick still hands over an empty list, and no avatar path is set.
        List<AlbumFile> files = new ArrayList<>();
        for (String path : paths.split(",")) {
            if (path.isEmpty()) continue;
            AlbumFile file = new AlbumFile();
            file.setPath(new File(path).getAbsolutePath());
            // Extensions are matched without case, so clip.MOV counts as a video; every other path
            // counts as an image.
            file.setMediaType(path.matches("(?i).*\\.(mp4|3gp|mov|webm)") ? AlbumFile.TYPE_VIDEO : AlbumFile.TYPE_IMAGE);
            files.add(file);
        }
        Album.setPickedFiles(files);
        if (!files.isEmpty()) AvatarStudio.setPickedPath(files.get(0).getPath());
    }

    /**
     * Plays the WeChat app, which this host has not: each request the app sends is answered as WeChat would, by
     * starting WXEntryActivity with the answer (a login with the given code, a share as sent).
     */
    private void playWeChat(final String code) {
        final Application app = RuntimeEnvironment.getApplication();
        // Every IWXAPI call lands in this handler: only sendReq and handleIntent act, a boolean
        // method answers true and any other method returns null.
        BaseApplication.mWXApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (m.getName().equals("sendReq")) {
                    BaseReq req = (BaseReq) args[0];
                    // A login answer echoes the request's state and carries the given code; any
                    // other request is answered as a sent message.
                    if (req instanceof SendAuth.Req) {
                        SendAuth.Resp resp = new SendAuth.Resp();
                        resp.code = code;
                        resp.state = ((SendAuth.Req) req).state;
                        weChatAnswer = resp;
                    } else {
                        weChatAnswer = new SendMessageToWX.Resp();
                    }
                    // The transaction is copied so the answer pairs with its request, and ERR_OK
                    // makes it a success.
                    weChatAnswer.transaction = req.transaction;
                    weChatAnswer.errCode = BaseResp.ErrCode.ERR_OK;
                    System.out.println("WeChat got " + req.getClass().getName() + " and answers it");
                    // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK;
                    // after() then finds it as a started activity and opens it.
                    app.startActivity(new Intent(app, WXEntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (m.getName().equals("handleIntent")) {
                    ((IWXAPIEventHandler) args[1]).onResp(weChatAnswer);
                }
                // Reached by every method, the two above included, so sendReq and handleIntent
                // also answer true.
                return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
            }
        });
    }

    /**
     * Callers check that screens is not empty first.
     */
    private Activity front() {
        return screens.get(screens.size() - 1).get();
    }

    /** Creates the screen the intent names in front of the last one, which stops. */
    private void open(Intent intent, int requestCode) throws Exception {
        // Needs an explicit intent: the component's class is loaded by name and must be an
        // Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The covered screen is paused and stopped first, as Android does when another screen
        // opens over it.
        if (!screens.isEmpty()) screens.get(screens.size() - 1).pause().stop();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent);
        screens.add(screen);
        // Recorded before setup, since the screen may finish while it is being created and
        // dropFinished then needs its code.
        requestCodes.put(screen.get(), requestCode);
        // visible() attaches the window so views get sizes for the dump and can be drawn for the
        // screenshot.
        screen.setup().visible();
        System.out.println("== " + cls.getName());
        settle();
    }

    /** Follows the app after a step: opens what it started, drops what finished, plays a new web page; then shows the front. */
    private void after(String what) throws Exception {
        settle();
        // Each pass opens one started screen, drops one finished screen or plays one new web
        // address; changed goes false only in the web branch, so e.g. a splash that starts the
        // main screen and finishes takes two passes plus a last idle one.
        for (boolean changed = true; changed && !screens.isEmpty(); ) {
            ShadowActivity.IntentForResult next = shadowOf(front()).getNextStartedActivityForResult();
            // Taking the next intent removes it from the queue, so an implicit intent with no
            // component is dropped here unopened.
            if (next != null && next.intent.getComponent() != null) {
                open(next.intent, next.requestCode);
            } else if (!dropFinished()) {
                WebView web = find(front().getWindow().getDecorView(), WebView.class);
                changed = web != null && web.getUrl() != null && !web.getUrl().equals(webUrl);
                // A new WebView address is fetched with a GET and the page's inline scripts are
                // scanned for calls to the app's interfaces.
                if (changed) play(web, webUrl = web.getUrl(), StandIn.fetch(webUrl, null), "<script>(.*?)</script>");
            }
        }
        if (screens.isEmpty()) {
            System.out.println("== the app has closed");
            return;
        }
        View inFront = inFront(front());
        // The decor view differs from the front screen's own only when one of its dialogs is
        // showing.
        System.out.println("-- after " + what + ": " + (inFront != front().getWindow().getDecorView() ? "dialog on " : "") + front().getClass().getName());
        dump(inFront, 1);
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        shot(front(), what);
    }

    /** Destroys the screens that finished, handing a result to the screen under one started for it; true if any did. */
    private boolean dropFinished() {
        // Scans from the top down but handles only the first finished screen found and returns;
        // after() calls again until none is left.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (!activity.isFinishing()) continue;
            boolean top = i == screens.size() - 1;
            screens.remove(i).pause().stop().destroy();
            System.out.println("== finished " + activity.getClass().getName());
            // A result goes only to the screen directly below and only if this one was started for
            // a result; after the removal that screen is still at i - 1.
            if (i > 0 && requestCodes.get(activity) >= 0) {
                shadowOf(screens.get(i - 1).get()).callOnActivityResult(requestCodes.get(activity),
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            // Only the removal of the top screen brings the next one back to the foreground; a
            // finished screen under the top leaves the top as it is.
            if (top && !screens.isEmpty()) screens.get(screens.size() - 1).restart().resume();
            settle();
            return true;
        }
        return false;
    }

    /** The screen's dialog in front, else the screen (a dialog left by a finished screen went with its window). */
    private static View inFront(Activity activity) {
        // Robolectric keeps only the newest dialog, so it is used only when it belongs to this
        // activity and is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        // owner equals activity only when dialog is not null, so dialog is safe to dereference
        // here.
        return owner == activity && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The view named by R.id name, hint or text, on the dialog in front, else the screen (android ids too, e.g. button1). */
    private static View find(Activity activity, String name) {
        // The set drops the screen root when no dialog is in front, so that root is searched once;
        // a dialog is searched first and both id and text are tried on it before moving to the
        // screen.
        for (View root : new LinkedHashSet<>(Arrays.asList(inFront(activity), activity.getWindow().getDecorView()))) {
            // The app's ids come first, then framework ids, which is how button1 of an AlertDialog
            // resolves.
            for (String pkg : new String[]{activity.getPackageName(), "android"}) {
                int id = activity.getResources().getIdentifier(name, "id", pkg);
                View v = id == 0 ? null : root.findViewById(id);
                // getIdentifier gives 0 for an unknown name; a match that is not shown is passed
                // over, so the search falls through to hints and text.
                if (v != null && v.isShown()) return v;
            }
            View v = withText(root, name);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view with id, hint or text " + name + " on " + activity);
    }

    /**
     * Depth-first and pre-order, pruning every subtree that is not shown; a TextView matches when
     * its hint or its whole text equals the name exactly.
     */
    private static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && (text.equals(String.valueOf(((TextView) v).getHint())) || text.contentEquals(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first with the root itself checked first; unlike withText it ignores visibility, so a
     * hidden match can be returned.
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A step on the web page in front: submits its form with the fields given, or clicks its element of that id. */
    private void page(Activity activity, String action) throws Exception {
        // Only the screen's own window is searched, not a dialog in front.
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        if (action.contains("=")) {
            // Uses the first form's action attribute in the page played last, so a page must have
            // been played before a form step.
            Matcher form = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(pageHtml);
            String url = form.find() ? URI.create(pageUrl).resolve(form.group(1).replace("&amp;", "&")).toString() : pageUrl;
            StringBuilder body = new StringBuilder();
            for (String field : action.split("&")) {
                String[] kv = field.split("=", 2);
                // Each field splits at its first '=' and both sides are encoded, e.g. user=a
                // b&code=1 gives the body user=a%20b&code=1.
                body.append(body.length() == 0 ? "" : "&").append(Uri.encode(kv[0])).append('=').append(Uri.encode(kv[1]));
            }
            play(web, url, StandIn.fetch(url, body.toString()), "<script>(.*?)</script>");
        } else {
            // A click fetches nothing: it rescans the current page with a pattern whose group 1 is
            // the onclick of the element with that id, the id quoted so its characters match
            // literally, and the id must come before onclick in the tag.
            play(web, pageUrl, pageHtml, "id=\"" + Pattern.quote(action) + "\"[^>]*onclick=\"([^\"]*)\"");
        }
    }

    /**
     * Shows a new page's text, its form fields as [name] and its clickable elements as [#id], and runs its calls to
     * the app's JavaScript interfaces found by scripts (group 1 of each match).
     */
    private void play(WebView web, String url, String html, String scripts) throws Exception {
        // The page is printed and becomes the current page only when its HTML changed, so a click
        // that leaves the page as it was prints nothing.
        if (!html.equals(pageHtml)) {
            pageUrl = url;
            pageHtml = html;
            // Scripts and the title go, inputs become [name], onclick elements become [#id], other
            // tags become spaces; the four entities are unescaped with &amp; last, so &amp;lt;
            // prints as &lt; and not as <.
            System.out.println("page " + url + ": " + html.replaceAll("(?s)<(script|title).*?</\\1>", "")
                    .replaceAll("<input[^>]*name=\"([^\"]*)\"[^>]*>", " [$1] ").replaceAll("<[^>]*id=\"([^\"]*)\"[^>]*onclick[^>]*>", " [#$1] ")
                    .replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
        }
        // DOTALL lets a script body that spans lines match.
        Matcher script = Pattern.compile(scripts, Pattern.DOTALL).matcher(html);
        while (script.find()) {
            Matcher call = CALL.matcher(script.group(1));
            while (call.find()) {
                Object target = shadowOf(web).getJavascriptInterface(call.group(1));
                // Calls on names the WebView has no interface for, such as a page's own objects,
                // are skipped.
                if (target == null) continue;
                List<String> args = new ArrayList<>();
                Matcher s = STRING.matcher(call.group(3));
                while (s.find()) args.add(s.group(1) != null ? s.group(1) : s.group(2));
                for (Method m : target.getClass().getMethods()) {
                    if (m.getName().equals(call.group(2)) && m.getParameterCount() == args.size()) {
                        System.out.println("page calls " + call.group(1) + "." + m.getName());
                        // Reflection cannot invoke a public method of a non-public class from
                        // another package without this.
                        m.setAccessible(true);
                        m.invoke(target, args.toArray());
                    }
                }
            }
        }
    }

    private static void settle() {
        // Every step gives the app the same 1500 of AndroidHost.pump, so slower work shows only at
        // a later step or after a wait step.
        AndroidHost.pump(1500);
    }

    private void shot(Activity activity, String what) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, which a view not yet laid out has;
        // NATIVE graphics mode makes draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Everything but letters, digits, dots and dashes becomes '_', e.g. step user=a b after
        // two earlier steps gives 2-, the activity's simple name, then -user_a_b.png.
        File out = new File("target/screenshots/" + (step++) + "-" + activity.getClass().getSimpleName() + "-"
                + what.replaceAll("[^\\p{L}\\p{N}.-]", "_") + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void dump(View v, int depth) {
        // A view that is not visible is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        // A resource id has a nonzero package byte in its top 8 bits, while ids from
        // View.generateViewId stay below 0x01000000 and have no entry name; a lookup that still
        // fails is ignored.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); }
            catch (Exception ignored) { }
        }
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
            // The hint is printed only when the text is empty, as the screen shows it.
            if (((TextView) v).getText().length() == 0 && ((TextView) v).getHint() != null) sb.append(" hint \"").append(((TextView) v).getHint()).append('"');
        }
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
