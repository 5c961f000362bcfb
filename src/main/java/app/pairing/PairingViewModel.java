package app.pairing;

import coroutines.LaunchedJob;
import coroutines.Launcher;

import flows.MutableValueFlow;
import flows.ValueFlows;

import android.app.Application;
import android.content.Context;

import eu.ralbero.tv.data.DevicePrefs;

/** Holds pairing and countdown state and runs the jobs that update it. */
public final class PairingViewModel extends androidx.lifecycle.a_2 {

    public final Context context;
    public final MutableValueFlow _pairing=ValueFlows.of(PairingState.PAIRING), vehicleIdState=ValueFlows.of(""),loadingState=ValueFlows.of(false), _deviceCode=ValueFlows.of(null), _error=ValueFlows.of(null), _time=ValueFlows.of(System.currentTimeMillis());
    public final MutableValueFlow pairingState=_pairing, vehicleIdFlow=vehicleIdState, deviceCodeFlow=_deviceCode, errorFlow=_error, timeFlow=_time;
    public LaunchedJob pollJob;
    public LaunchedJob vehicleJob;
    public final LaunchedJob clockJob;

    /**
     * A stored vehicle id skips pairing and goes straight to COUNTDOWN with a countdown poll.
     * Without one, pairing polling starts.
     */
    public PairingViewModel(Application app){
        super();
        this.context=app.getApplicationContext();
        Context ctx=this.context;
        String storedId=DevicePrefs.INSTANCE.getVehicleId(ctx);
        if(storedId!=null){
            loadingState.updateState(null,true);
            _pairing.updateState(null,PairingState.COUNTDOWN);
            String storedCode=DevicePrefs.INSTANCE.getDeviceCode(ctx);
            // The stored device code, not the vehicle id, is pushed into vehicleIdFlow.
            if(storedCode!=null)vehicleIdFlow.updateState(null,storedCode);
            // Any earlier vehicle job is cancelled first, so only one countdown poll runs.
            LaunchedJob j=vehicleJob;if(j!=null)j.cancel(null);
            vehicleJob=Launcher.launch(androidx.lifecycle.I_2.f(this),null,0,new CountdownPollJob(storedId,this,null),3);
            String devId=DevicePrefs.INSTANCE.getDeviceId(ctx);
            // Runs only when a device id is stored.
            if(devId!=null) Launcher.launch(androidx.lifecycle.I_2.f(this),null,0,new DeviceRegistrationJob(devId,this,null),3);
        }else{
            startPolling();
        }
        // Starts the clock ticker job.
        clockJob=Launcher.launch(androidx.lifecycle.I_2.f(this),null,0,new ClockTickerJob(this,null),3);
    }

    /**
     * Persists the id first, then switches to COUNTDOWN. It stops the pairing poll and any earlier
     * countdown poll before starting one for this id.
     */
    public static final void saveVehicleId(PairingViewModel viewModel,String id){
        Context ctx=viewModel.context;
        DevicePrefs.INSTANCE.setVehicleId(ctx,id);
        viewModel.loadingState.updateState(null,true);
        viewModel._pairing.updateState(null,PairingState.COUNTDOWN);
        LaunchedJob j=viewModel.pollJob;if(j!=null)j.cancel(null);
        LaunchedJob j2=viewModel.vehicleJob;if(j2!=null)j2.cancel(null);
        viewModel.vehicleJob=Launcher.launch(androidx.lifecycle.I_2.f(viewModel),null,0,new CountdownPollJob(id,viewModel,null),3);
    }

    /** Cancels all running jobs. */
    @Override
    public final void d() {
        // Each job is null-checked because pollJob and vehicleJob may never have been launched.
        LaunchedJob j=pollJob;if(j!=null)j.cancel(null);
        LaunchedJob j2=vehicleJob;if(j2!=null)j2.cancel(null);
        LaunchedJob j3=clockJob;if(j3!=null)j3.cancel(null);
    }

    /** Starts the activation job and restarts the pairing watch. */
    public final void startPolling() {
        // A new activation job starts on every call. Only the pairing watch is cancelled and
        // replaced.
        Launcher.launch(androidx.lifecycle.I_2.f(this),null,0,new DeviceActivationJob(this,null),3);
        LaunchedJob j=this.pollJob;if(j!=null)j.cancel(null);
        this.pollJob=Launcher.launch(androidx.lifecycle.I_2.f(this),null,0,new PairingWatchJob(this,null),3);
    }

}
