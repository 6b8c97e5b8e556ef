/*
 * Reads only the position the system already holds and never requests a new fix, so a missing
 * location permission (the SecurityException is swallowed) and an empty cache both end in
 * onFailed.
 */
package stubs.powersdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;

/**
 * Stand-in for the location SDK behind /location/location (compiled into the powersdk app): answers
 * the system's last known position (gps, else network) as {latitude, longitude, accuracy}, or fails
 * when there is none.
 */
@Route(path = RouterConstant.ROUTE_LOCATION)
public class PwrLocationStandIn implements PwrRouteService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void run(Context runContext, String path, JSONObject params, PwrCommonCallBack callBack) {
        LocationManager manager = (LocationManager) (runContext != null ? runContext : context).getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException ignored) {
        }
        if (location == null) {
            callBack.onFailed(new PwrResults(false, "no location"));
            return;
        }
        JSONObject result = new JSONObject();
        result.put("latitude", location.getLatitude());
        result.put("longitude", location.getLongitude());
        result.put("accuracy", location.getAccuracy());
        callBack.onSuccess(new PwrResults(true, "", result));
    }

    @Override
    public void refreshLocalData() {
    }
}
