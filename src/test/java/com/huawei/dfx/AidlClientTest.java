/*
 * Tests AidlClient, which binds a service component and registers a listener so that the service's
 * getJSON calls are answered by the callback given to registerJsonCallback. bind makes the given
 * binder the service for that component, starts the connection and idles the main looper so the
 * connection callback has run before any assertion. RemoteBinder wraps a binder so that every call
 * is parceled through transact, which exercises the AIDL marshalling in both directions and not
 * only the in-process path.
 */
package com.huawei.dfx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.automation.IAutomationAidl;
import com.huawei.automation.ISDKCallback;
import com.huawei.vrhandle.automation.AutomationServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AidlClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AutomationServiceStandIn service = new AutomationServiceStandIn();

    /**
     * A binder of another process as this one sees it: no local interface, so every call is
     * parceled and goes through transact.
     */
    private static class RemoteBinder extends Binder {
        private final IBinder target;

        RemoteBinder(IBinder target) {
            this.target = target;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Passes the parcels on unchanged, so the target's Stub reads exactly what the proxy
            // wrote.
            return target.transact(code, data, reply, flags);
        }
    }

    private AidlClient bind(IBinder serviceBinder) {
        // bindService for this component will hand serviceBinder to the client's connection.
        shadowOf(app).setComponentNameAndServiceForBindService(
            new ComponentName("com.huawei.vrhandle", "com.huawei.vrhandle.automation.AidlService"), serviceBinder);
        AidlClient client = new AidlClient();
        client.initConnection(app);
        // Runs the queued connection callback; before it the client has no service and has
        // registered no listener.
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    @Test
    public void theServicesCallsReachTheRegisteredCallbackAndUnInitUnbinds() throws RemoteException {
        AidlClient client = bind(service);
        client.registerJsonCallback(message -> "handled " + message);
        // The service's getJSON is expected to be answered by the client's listener, which applies
        // the lambda.
        assertEquals("handled {\"key\":1}", service.getJSON("{\"key\":1}"));

        client.unInit(app);
        // unInit unbinds exactly one connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        // Connecting again binds anew and registers a fresh listener.
        client.initConnection(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // One "registerCallback out" message per connect, two in all, so the reconnect registered
        // its listener again.
        assertEquals(2, ShadowLog.getLogsForTag("SDKAuto").stream().filter(item -> item.msg.equals("registerCallback out")).count());
    }

    @Test
    public void withoutACallbackTheReplyIsAnEcho() throws RemoteException {
        bind(service);
        // With no callback registered the expected reply is "getJSON " followed by the message.
        assertEquals("getJSON {}", service.getJSON("{}"));
    }

    @Test
    public void callsCrossABinderThatIsNotLocal() throws RemoteException {
        // The client receives a binder with no local interface, so its listener registration
        // crosses parcels.
        AidlClient client = bind(new RemoteBinder(service));
        client.registerJsonCallback(message -> "handled " + message);
        IAutomationAidl remoteService = IAutomationAidl.Stub.asInterface(new RemoteBinder(service));
        assertEquals("handled {}", remoteService.getJSON("{}"));

        AidlClient other = new AidlClient();
        other.registerJsonCallback(message -> "other " + message);
        // The inner-class listener belongs to other, so its getJSON uses other's callback;
        // wrapping it makes the service receive a proxy.
        ISDKCallback remoteListener = ISDKCallback.Stub.asInterface(new RemoteBinder(other.new VRUnityListener()));
        assertEquals("other []", remoteListener.getJSON("[]"));
        // Once registered, the newer listener answers; after it is unregistered the client's
        // listener answers again.
        remoteService.registerCallback(remoteListener);
        assertEquals("other {}", remoteService.getJSON("{}"));
        remoteService.unregisterCallback(remoteListener);
        assertEquals("handled {}", remoteService.getJSON("{}"));
    }
}
