/*
 * Keeps one process-wide wrapper that, on first construction, registers a single listener with the
 * GizWifiSDK shared instance and passes the SDK's asynchronous answers on. A successful login
 * answer stores the uid and token, and bindRemoteDevice later sends them with each bind request,
 * so a bind only carries credentials after a login has succeeded. Product keys and secrets are two
 * parallel lists that are matched by index at bind time. Onboarding answers go to the
 * package-private config listener, and every other answer goes to the replaceable callback object.
 */
package com.calvirio.sdk.wifi;

import android.content.Context;

import com.calvirio.sdk.api.YkanSDKManager;
import com.calvirio.sdk.model.YKUserAccountType;
import com.calvirio.sdk.wifi.listener.IDeviceConfigListener;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.api.GizWifiSDKListener;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of the Gizwits SDK: the account, the blasters, and the SDK's answers, which it
 * hands on to the GizWifiCallBack set (and AirLink's to DeviceConfig's listener). When the SDK
 * has started it tells YkanSDKManager's InitYkanListener that the init finished.
 */
public class DeviceManager {

	private static DeviceManager deviceManager;
	/**
	 * Starts with a default callback, so answers that arrive before setGizWifiCallBack is called
	 * still have somewhere to go.
	 */
	private GizWifiCallBack gizWifiCallBack = new GizWifiCallBack();
	private IDeviceConfigListener deviceConfigListener;
	private List<String> productKeys = new ArrayList<String>();
	private List<String> productSecrets = new ArrayList<String>();
	private String uid;
	private String token;

	private DeviceManager() {
		GizWifiSDK.sharedInstance().setListener(sdkListener);
	}

	/**
	 * The first call builds the instance, and that registers sdkListener with the SDK. Being
	 * synchronized stops two threads from each building and registering one.
	 */
	public static synchronized DeviceManager instanceDeviceManager(Context context) {
		if (deviceManager == null) {
			deviceManager = new DeviceManager();
		}
		return deviceManager;
	}

	public void setGizWifiCallBack(GizWifiCallBack gizWifiCallBack) {
		this.gizWifiCallBack = gizWifiCallBack;
	}

	void setDeviceConfigListener(IDeviceConfigListener deviceConfigListener) {
		this.deviceConfigListener = deviceConfigListener;
	}

	/** The product keys and secrets of the app's blasters, in the same order. */
	public void setProductKeyList(List<String> productKeys, List<String> productSecrets) {
		// Both lists are kept as given, not copied, and they must stay the same length and order
		// for the index lookup in bindRemoteDevice.
		this.productKeys = productKeys;
		this.productSecrets = productSecrets;
	}

	List<String> getProductKeys() {
		return productKeys;
	}

	public List<GizWifiDevice> getCanUseGizWifiDevice() {
		return GizWifiSDK.sharedInstance().getDeviceList();
	}

	public void userLogin(String username, String password, YKUserAccountType accountType) {
		GizWifiSDK.sharedInstance().userLogin(username, password);
	}

	/**
	 * @param code the verification code of a phone account; a normal account has none
	 */
	public void register(String username, String password, String code, YKUserAccountType accountType) {
		GizWifiSDK.sharedInstance().registerUser(username, password);
	}

	/** Binds the device to the logged-in user. */
	public void bindRemoteDevice(GizWifiDevice device) {
		// indexOf is -1 when the device's product key is not in the list. Example: keys [A, B] and
		// secrets [sA, sB], with a device of key B, give index 1 and so sB.
		int index = productKeys.indexOf(device.getProductKey());
		String productSecret = index < 0 ? null : productSecrets.get(index);
		// uid and token stay null until didUserLogin reports success, so a bind made before that
		// sends null credentials.
		GizWifiSDK.sharedInstance().bindRemoteDevice(uid, token, device.getMacAddress(), device.getProductKey(), productSecret);
	}

	public void setSubscribe(GizWifiDevice device, boolean subscribed) {
		device.setSubscribe(subscribed);
	}

	private final GizWifiSDKListener sdkListener = new GizWifiSDKListener() {
		@Override
		public void didStart(GizWifiErrorCode result) {
			YkanSDKManager ykanSDKManager = YkanSDKManager.getInstance();
			// Any code other than GIZ_SDK_SUCCESS counts as a failed start.
			boolean started = result == GizWifiErrorCode.GIZ_SDK_SUCCESS;
			if (ykanSDKManager != null) {
				ykanSDKManager.setInitFinished(started);
				if (ykanSDKManager.getInitYkanListener() != null) {
					// Reports 1 with no message on success, or 0 with the error enum's name, for
					// example the name of whatever code the SDK returned.
					ykanSDKManager.getInitYkanListener().onInitFinish(started ? 1 : 0, started ? null : result.name());
				}
			}
		}

		@Override
		public void didUserLogin(GizWifiErrorCode result, String uid, String token) {
			if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
				// The credentials are replaced only on success, so a failed login keeps the
				// previous user's uid and token for later binds.
				DeviceManager.this.uid = uid;
				DeviceManager.this.token = token;
			}
			// The callback is told about every login answer, successful or not.
			gizWifiCallBack.userLoginCb(result, uid, token);
		}

		@Override
		public void didRegisterUser(GizWifiErrorCode result, String uid, String token) {
			gizWifiCallBack.registerUserCb(result, uid, token);
		}

		@Override
		public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
			gizWifiCallBack.discoveredrCb(result, deviceList);
		}

		@Override
		public void didBindDevice(GizWifiErrorCode result, String did) {
			gizWifiCallBack.didBindDeviceCd(result, did);
		}

		@Override
		public void didSetDeviceOnboarding(GizWifiErrorCode result, GizWifiDevice device) {
			// With no config listener set, onboarding answers are dropped.
			if (deviceConfigListener != null) {
				deviceConfigListener.didSetDeviceOnboardingX(result, device);
				// The same answer is given in two shapes. The second shape sends null for the MAC,
				// did and product key when the SDK hands back no device.
				deviceConfigListener.didSetDeviceOnboarding(result, device == null ? null : device.getMacAddress(),
						device == null ? null : device.getDid(), device == null ? null : device.getProductKey());
			}
		}
	};
}
