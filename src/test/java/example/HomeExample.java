/*
 * Builds and sets up MainActivity under Robolectric, waits until the home fragment's pager has at
 * least one page and the first page's list holds items, prints the home texts and the first list's
 * entries, then draws the window into a bitmap and saves it as PNG. The waits must come first,
 * because the prints and the drawing read whatever has loaded by then.
 */
package example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.hbg.roblox.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import app.ServerTest;
import app.home.ui.HomeFragment;
import app.model.persona.PersonaBean;
import app.ui.content2.ContentListFragment;

/**
 * The start (README): the stand-in server, the launcher, home once loaded; prints what home shows
 * and writes the screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeExample extends ServerTest {
    @Test
    public void showHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast assumes that after setup() the activity's fragment is a HomeFragment; any other
        // fragment throws ClassCastException.
        HomeFragment home = (HomeFragment) activity.fragment;
        // Both checks are needed: a page count above zero does not mean the first list has loaded,
        // and the count check keeps get(0) from running on an empty fragment list.
        waitFor(() -> home.pagerAdapter.getCount() > 0
                && !((ContentListFragment) home.presenter.getFragments().get(0)).items.isEmpty());
        waitFor(() -> true);

        System.out.println("标题: " + home.appTitleView.getText());
        System.out.println("副标题: " + home.appSubtitleView.getText());
        System.out.println("公告: " + home.guanFangNoticeView.getText());
        System.out.println("分类: " + String.join(" | ", home.pagerAdapter.titles));
        for (PersonaBean bean : ((ContentListFragment) home.presenter.getFragments().get(0)).items) {
            System.out.println("  #" + bean.id + " " + bean.description + "  [" + bean.contentValue + "]");
        }

        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode, set on the class, is what makes this draw real pixels into the
        // bitmap.
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, otherwise FileOutputStream throws
        // FileNotFoundException and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("画面: target/home.png");
    }
}
