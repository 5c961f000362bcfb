/*
 * Keeps pairing state in flows and starts coroutine jobs in the view model scope. If a vehicle id
 * is stored, the model goes straight to COUNTDOWN and starts a countdown poll job; if not, it
 * starts activation and a pairing watch. saveVehicleId later makes the same switch and stops the
 * pairing watch.
 */
package app.pairing;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import android.app.Application;
import android.content.Context;

import eu.ralbero.tv.data.DevicePrefs;

/** Holds pairing and countdown state and runs the jobs that update it. */
public final class PairingViewModel extends AndroidViewModel {

    public final Context context;
    /**
     * Initial values are the PAIRING state, an empty device code, not loading, no countdown, no
     * error, and the current time in milliseconds.
     */
    public final MutableStateFlow pairingState=StateFlowKt.MutableStateFlow(PairingState.PAIRING), deviceCodeFlow=StateFlowKt.MutableStateFlow(""),loadingState=StateFlowKt.MutableStateFlow(false), countdownFlow=StateFlowKt.MutableStateFlow(null), errorFlow=StateFlowKt.MutableStateFlow(null), timeFlow=StateFlowKt.MutableStateFlow(System.currentTimeMillis());
    public Job pollJob;
    public Job vehicleJob;
    public final Job clockJob;

    public PairingViewModel(Application app){
        super(app);
        this.context=app.getApplicationContext();
        Context ctx=this.context;
        // A stored vehicle id marks the device as already paired, so the pairing step is skipped.
        String storedId=DevicePrefs.INSTANCE.getVehicleId(ctx);
        if(storedId!=null){
            loadingState.setValue(true);
            pairingState.setValue(PairingState.COUNTDOWN);
            String storedCode=DevicePrefs.INSTANCE.getDeviceCode(ctx);
            if(storedCode!=null)deviceCodeFlow.setValue(storedCode);
            if(vehicleJob!=null)vehicleJob.cancel(null);
            vehicleJob=BuildersKt.launch(ViewModelKt.getViewModelScope(this),EmptyCoroutineContext.INSTANCE,CoroutineStart.DEFAULT,(scope,continuation)->new CountdownPollJob(storedId,this).run(continuation));
            String devId=DevicePrefs.INSTANCE.getDeviceId(ctx);
            // Registration runs only when a device id is also stored. Its job is not kept, so
            // onCleared does not cancel it directly, but it still ends with the view model scope.
            if(devId!=null) BuildersKt.launch(ViewModelKt.getViewModelScope(this),EmptyCoroutineContext.INSTANCE,CoroutineStart.DEFAULT,(scope,continuation)->new DeviceRegistrationJob(devId,this).run(continuation));
        }else{
            startPolling();
        }
        // Starts the clock ticker job.
        clockJob=BuildersKt.launch(ViewModelKt.getViewModelScope(this),EmptyCoroutineContext.INSTANCE,CoroutineStart.DEFAULT,(scope,continuation)->new ClockTickerJob(this).run(continuation));
    }

    /**
     * Stores the id first, then switches to COUNTDOWN with loading set, so the UI leaves the
     * pairing screen before any countdown data arrives.
     */
    public final void saveVehicleId(String id){
        DevicePrefs.INSTANCE.setVehicleId(context,id);
        loadingState.setValue(true);
        pairingState.setValue(PairingState.COUNTDOWN);
        // Stopping the pairing watch and any earlier poll keeps two countdown poll jobs from
        // running for different vehicles at once.
        if(pollJob!=null)pollJob.cancel(null);
        if(vehicleJob!=null)vehicleJob.cancel(null);
        vehicleJob=BuildersKt.launch(ViewModelKt.getViewModelScope(this),EmptyCoroutineContext.INSTANCE,CoroutineStart.DEFAULT,(scope,continuation)->new CountdownPollJob(id,this).run(continuation));
    }

    /** Cancels all running jobs. */
    @Override
    public final void onCleared() {
        if(pollJob!=null)pollJob.cancel(null);
        if(vehicleJob!=null)vehicleJob.cancel(null);
        if(clockJob!=null)clockJob.cancel(null);
    }

    /** Starts the activation job and restarts the pairing watch. */
    public final void startPolling() {
        // The activation job is not stored, so each call starts another one; only the pairing
        // watch is replaced.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this),EmptyCoroutineContext.INSTANCE,CoroutineStart.DEFAULT,(scope,continuation)->new DeviceActivationJob(this).run(continuation));
        if(pollJob!=null)pollJob.cancel(null);
        this.pollJob=BuildersKt.launch(ViewModelKt.getViewModelScope(this),EmptyCoroutineContext.INSTANCE,CoroutineStart.DEFAULT,(scope,continuation)->new PairingWatchJob(this).run(continuation));
    }

}
