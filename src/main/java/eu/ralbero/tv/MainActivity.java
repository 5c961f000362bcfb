/*
 * Shows the pairing screen in a Compose view and turns remote-control keys into pairing actions on
 * a PairingViewModel that is created on first use. onCreate reuses a ComposeView already under the
 * content root, or creates one and registers this activity as the decor view's tree owners before
 * attaching it. ENTER or DPAD_CENTER starts a CountdownSyncJob in the view model's scope when a
 * vehicle id is stored. A long press on Back during COUNTDOWN cancels the vehicle job, wipes
 * stored prefs, resets the view model's flows and restarts polling.
 */
package eu.ralbero.tv;

import kotlin.Lazy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import app.pairing.ActivityViewModelSource;
import app.pairing.CountdownSyncJob;
import app.pairing.PairingScreenContent;
import app.pairing.PairingState;
import app.pairing.PairingViewModel;

import eu.ralbero.tv.data.DevicePrefs;

public final class MainActivity extends ComponentActivity {

    /**
     * Resolved on the first getViewModel call, so the view model is not built until onCreate or a
     * key handler asks for it.
     */
    private final Lazy viewModelLazy;

    public final PairingViewModel getViewModel() {
        return (PairingViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PairingScreenContent content = new PairingScreenContent(this, 1);
        ComposableLambda composable = ComposableLambdaKt.composableLambdaInstance(-1964695093, true, content);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A ComposeView as first child of the content root is reused with only its content
        // replaced, so the root never holds two Compose views.
        View childAt = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView existingView;
        if (childAt instanceof ComposeView) {
            existingView = (ComposeView) childAt;
        } else {
            existingView = null;
        }
        if (existingView != null) {
            // With no parent composition context, the view composes on its own rather than inside
            // an enclosing composition.
            existingView.setParentCompositionContext(null);
            existingView.setContent((Function2) composable);
        } else {
            ComposeView newView = new ComposeView(this);
            newView.setParentCompositionContext(null);
            newView.setContent((Function2) composable);
            View decorView = getWindow().getDecorView();
            // Register this activity as owner on the decor view where none is set yet
            if (ViewTreeLifecycleOwner.get(decorView) == null) {
                decorView.setTag(2131034196, this);
            }
            if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
                decorView.setTag(2131034199, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
                decorView.setTag(2131034198, this);
            }
            // The owners are set before setContentView so the ComposeView finds them on the decor
            // view when it attaches.
            setContentView(newView, layoutParams);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A short Back press keeps its default handling; the long press is handled in
        // onKeyLongPress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
            return super.onKeyDown(keyCode, event);
        } else {
            PairingViewModel viewModel = getViewModel();
            // The vehicle id comes from DevicePrefs through the view model's context, so it holds
            // only after pairing has stored one.
            String vehicleId = DevicePrefs.INSTANCE.getVehicleId(viewModel.context);
            // Without a stored vehicle id, the press is still consumed but nothing starts.
            if (vehicleId != null) {
                // The job runs in the view model's scope, so it is cancelled when the view model
                // is cleared, not when the activity is recreated.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CountdownSyncJob(vehicleId, viewModel).run(continuation));
            }

            // ENTER and centre presses are always consumed, so default key handling never sees
            // them.
            return true;
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Long-pressing Back during the countdown clears the pairing and starts over
        if (keyCode == KeyEvent.KEYCODE_BACK && getViewModel().pairingState.getValue() == PairingState.COUNTDOWN) {
            PairingViewModel viewModel = getViewModel();
            // vehicleJob is null when no job has been started yet, so it is cancelled only if
            // present.
            Job job = viewModel.vehicleJob;
            if (job != null) {
                job.cancel(null);
            }
            // clear removes the device id and code as well as the vehicle id, so pairing starts
            // from nothing.
            DevicePrefs.INSTANCE.clear(viewModel.context);
            // Flows go back to their pairing values (not loading, no error, empty code) before the
            // state switches to PAIRING and polling restarts.
            viewModel.loadingState.setValue(Boolean.FALSE);
            viewModel.errorFlow.setValue(null);
            viewModel.deviceCodeFlow.setValue("");
            viewModel.pairingState.setValue(PairingState.PAIRING);
            viewModel.startPolling();
            return true;
        } else {
            // Other long presses, and Back outside COUNTDOWN, get default handling.
            return super.onKeyLongPress(keyCode, event);
        }
    }

    public MainActivity() {
        ActivityViewModelSource factorySource = new ActivityViewModelSource(this, 0);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(PairingViewModel.class);
        ActivityViewModelSource storeSource = new ActivityViewModelSource(this, 1);
        ActivityViewModelSource extrasSource = new ActivityViewModelSource(this, 2);
        // ViewModelLazy takes the class, then store, factory and extras producers, so the three
        // sources (selectors 1, 0, 2) go in that order.
        this.viewModelLazy = new ViewModelLazy(viewModelClass, storeSource, factorySource, extrasSource);
    }
}
