/*
 * Turns a list of camera ids into the ids that a CameraSelector accepts. When both "0" and "1" are
 * present, one of them may be dropped first. selectCameraId reads the lens facing of one of those
 * two and names the other as the id to skip. filterCameraIds then builds camera info for each
 * remaining id, runs the selector's filter over it and maps the cameras it keeps back to ids.
 */
package app.push2;

import android.hardware.camera2.CameraCharacteristics;

import java.util.ArrayList;

import androidx.camera.camera2.internal.Camera2CameraFactory;
import androidx.camera.camera2.internal.CameraUnavailableExceptionHelper;
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.camera2.internal.compat.CameraManagerCompat;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraInfoInternal;

import java.util.List;

public abstract class CameraLensSelector {
    /**
     * Returns the id to exclude, or null. The check applies only when a facing is given and both
     * "0" and "1" are in deviceIds; otherwise no characteristics are read.
     */
    public static String selectCameraId(
            CameraManagerCompat cameraManager,
            Integer facing, ArrayList<String> deviceIds)
            throws CameraAccessExceptionCompat {
        if (facing != null && deviceIds.contains("0") && deviceIds.contains("1")) {
            // Example: facing 1 with camera "0" reporting LENS_FACING 1 gives "1", so that facing
            // is served by "0" alone. Facing 0 with camera "1" reporting 0 gives "0". Any other
            // combination falls through to null.
            if (facing == 1
                    && ((Integer)
                                    cameraManager
                                            .getCameraCharacteristicsCompat("0")
                                            .get(CameraCharacteristics.LENS_FACING))
                            == 1) {
                return "1";
            } else if (facing == 0
                    && ((Integer)
                                    cameraManager
                                            .getCameraCharacteristicsCompat("1")
                                            .get(CameraCharacteristics.LENS_FACING))
                            == 0) {
                return "0";
            }
        }
        // No camera id to skip.
        return null;
    }

    /**
     * A null filter returns a new list with every id in input order. Otherwise the result holds
     * only the ids the filter keeps, in the order of the list it returns.
     */
    public static ArrayList<String> filterCameraIds(
            Camera2CameraFactory cameraFactory,
            CameraSelector filter, ArrayList<String> deviceIds)
            throws InitializationException {
        try {
            ArrayList<String> deviceIdList = new ArrayList<>();

            if (filter == null) {
                for (String id : deviceIds) {
                    deviceIdList.add(id);
                }
                return deviceIdList;
            }

            String disallowedCameraId = null;

            // If this block throws IllegalStateException, it is swallowed and disallowedCameraId
            // stays null, so no id is skipped.
            try {
                Integer facing = filter.getLensFacing();
                disallowedCameraId =
                        CameraLensSelector.selectCameraId(
                                cameraFactory.getCameraManager(), facing, deviceIds);
            } catch (IllegalStateException ignored) {
            }

            ArrayList cameraInfos = new ArrayList<>();
            for (String id : deviceIds) {
                // Example: ids "0", "1", "2" with "1" excluded give infos for "0" and "2" only,
                // and getCamera is never called for "1".
                if (id.equals(disallowedCameraId)) continue;
                cameraInfos.add(cameraFactory.getCamera(id).getCameraInfoInternal());
            }

            List<CameraInfo> filteredCameraInfos =
                    filter.filter(cameraInfos);

            for (CameraInfo cameraInfo : filteredCameraInfos) {
                deviceIdList.add(((CameraInfoInternal) cameraInfo).getCameraId());
            }

            return deviceIdList;
        } catch (CameraAccessExceptionCompat e) {
            // Both failures surface as InitializationException. Access errors are first wrapped in a
            // CameraUnavailableException.
            throw new InitializationException(CameraUnavailableExceptionHelper.createFrom(e));
        } catch (CameraUnavailableException e) {
            throw new InitializationException(e);
        }
    }
}
