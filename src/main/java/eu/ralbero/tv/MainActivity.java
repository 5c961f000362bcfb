package eu.ralbero.tv;

import B1.e_2;

import H.a_2;

import O1.u_2;

import V1.i_2;

import X1.c0_2;

import Y0.g_2;
import Y0.h_2;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.m_2;
import androidx.lifecycle.I_2;
import androidx.lifecycle.O_2;
import androidx.lifecycle.T_2;
import androidx.lifecycle.U_2;

import app.pairing.ActivityViewModelSource;
import app.pairing.CountdownSyncJob;
import app.pairing.PairingScreenContent;
import app.pairing.PairingState;
import app.pairing.PairingViewModel;

import eu.ralbero.tv.data.DevicePrefs;

import j0.h0_2;

/**
 * Single TV screen for pairing: Enter or DPAD center starts a countdown sync, and a long press on
 * Back resets the pairing.
 */
public final class MainActivity extends m_2 {

    private final e_2 viewModel$delegate;

    public final PairingViewModel getViewModel() {
        return (PairingViewModel) this.viewModel$delegate.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PairingScreenContent content = new PairingScreenContent(this, 1);
        a_2 composable = new a_2(-1964695093, true, content);
        ViewGroup.LayoutParams layoutParams = b.a_2.a;
        View childAt = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        h0_2 existingView;
        if (childAt instanceof h0_2) {
            existingView = (h0_2) childAt;
        } else {
            existingView = null;
        }
        // On recreation the existing view is reused and only its content is swapped, so a second
        // view is never added.
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(composable);
        } else {
            h0_2 newView = new h0_2(this);
            newView.setParentCompositionContext(null);
            newView.setContent(composable);
            View decorView = getWindow().getDecorView();
            // Register this activity as owner on the decor view where none is set yet
            if (I_2.d(decorView) == null) {
                decorView.setTag(2131034196, this);
            }
            // As above, the tag is set only when the lookup finds no owner, so an existing owner
            // is never replaced.
            if ((T_2) i_2.P(i_2.R(i_2.Q(decorView, U_2.h), U_2.i)) == null) {
                decorView.setTag(2131034199, this);
            }
            // Same rule: an owner already found on the decor view is left in place.
            if ((g_2) i_2.P(i_2.R(i_2.Q(decorView, h_2.f), h_2.g)) == null) {
                decorView.setTag(2131034198, this);
            }
            // The owners must be tagged before the view is attached here.
            setContentView(newView, b.a_2.a);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 = Back, 23 = DPAD center, 66 = Enter
        if (keyCode == 4) {
            return super.onKeyDown(keyCode, event);
        } else if (keyCode != 66 && keyCode != 23) {
            return super.onKeyDown(keyCode, event);
        } else {
            PairingViewModel viewModel = getViewModel();
            String vehicleId = DevicePrefs.INSTANCE.getVehicleId(viewModel.context);
            // Without a stored vehicle id no job is launched, but the key is still consumed.
            if (vehicleId != null) {
                X1.u_2.o(I_2.f(viewModel), null, 0, new CountdownSyncJob(vehicleId, viewModel, null), 3);
            }

            // Returning true keeps Enter and DPAD center from reaching the default handling.
            return true;
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Long-pressing Back during the countdown clears the pairing and starts over
        if (keyCode == 4 && getViewModel().state.getValue() == PairingState.COUNTDOWN) {
            PairingViewModel viewModel = getViewModel();
            c0_2 job = viewModel.job;
            // The running job is cancelled before the stored data is cleared. The job is null if
            // none was started.
            if (job != null) {
                job.a(null);
            }
            // This wipes device id and code as well, not only the vehicle id.
            DevicePrefs.INSTANCE.clear(viewModel.context);
            // Visible state is reset to the pairing screen before polling starts again.
            viewModel.isLoading.j(null, Boolean.FALSE);
            viewModel.countdownError.i(null);
            viewModel.vehicleId.j(null, "");
            viewModel.stateFlow.j(null, PairingState.PAIRING);
            viewModel.startPolling();
            return true;
        } else {
            return super.onKeyLongPress(keyCode, event);
        }
    }

    /**
     * The view model is not built here: the delegate resolves it from these sources when
     * getViewModel() is called.
     */
    public MainActivity() {
        ActivityViewModelSource factorySource = new ActivityViewModelSource(this, 0);
        O1.e_2 viewModelClass = u_2.a(PairingViewModel.class);
        ActivityViewModelSource storeSource = new ActivityViewModelSource(this, 1);
        ActivityViewModelSource extrasSource = new ActivityViewModelSource(this, 2);
        O_2 lazyViewModel = new O_2(0);
        lazyViewModel.d = viewModelClass;
        lazyViewModel.e = storeSource;
        lazyViewModel.f = factorySource;
        lazyViewModel.g = extrasSource;
        this.viewModel$delegate = lazyViewModel;
    }
}
