package eu.ralbero.tv;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import java.util.ArrayList;
import java.util.List;

/** Reads the texts that the activity's composition shows, in semantics order. */
public final class Screen {
    private Screen() {}

    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        ViewRootForTest root = findRoot(activity.getWindow().getDecorView());
        if (root != null) collect(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        return out;
    }

    private static ViewRootForTest findRoot(View view) {
        if (view instanceof ViewRootForTest) return (ViewRootForTest) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewRootForTest root = findRoot(group.getChildAt(i));
                if (root != null) return root;
            }
        }
        return null;
    }

    private static void collect(SemanticsNode node, List<String> out) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                out.add(text.getText());
            }
        }
        for (SemanticsNode child : node.getChildren()) collect(child, out);
    }
}
