/*
 * Marks text as clickable while holding a click action, kept in the span's action field.
 */
package app.text;

import countdown.ui.ClickAction;

import android.text.style.ClickableSpan;
import android.view.View;

public final class ActionClickableSpan extends ClickableSpan {
    public final ClickAction action;
    public ActionClickableSpan(ClickAction action) { this.action = action; }
    @Override public final void onClick(View widget) {
        // Nothing is done on click.
    }
}
