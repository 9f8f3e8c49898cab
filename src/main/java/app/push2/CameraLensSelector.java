package app.push2;

import android.hardware.camera2.CameraCharacteristics;

import java.util.ArrayList;

import app.delegate.CameraFilter;
import app.delegate.CameraFilterCause;
import app.delegate.CameraFilterException;
import camera.CameraSessionState;
import cameracompat.CameraAccessException;
import cameracompat.CameraManagerWrapper;
import cameraimpl.CameraIdHolder;

public abstract class CameraLensSelector {
    /**
     * Returns the id to drop from the list, or null to keep them all. It acts only when facing is
     * given and both "0" and "1" are listed.
     */
    public static String selectCameraId(
            CameraManagerWrapper cameraManager,
            Integer facing, ArrayList<String> deviceIds)
            throws CameraAccessException {
        if (facing != null && deviceIds.contains("0") && deviceIds.contains("1")) {
            // facing is non-null here, so unboxing it is safe. When back (1) is asked for and "0"
            // already faces back, "1" is dropped. When front (0) is asked for and "1" faces front,
            // "0" is dropped.
            if (facing == 1
                    && ((Integer)
                                    cameraManager
                                            .getCharacteristics("0")
                                            .get(CameraCharacteristics.LENS_FACING))
                            == 1) {
                return "1";
            } else if (facing == 0
                    && ((Integer)
                                    cameraManager
                                            .getCharacteristics("1")
                                            .get(CameraCharacteristics.LENS_FACING))
                            == 0) {
                return "0";
            }
        }
        // No camera id to skip.
        return null;
    }

    public static ArrayList<String> filterCameraIds(
            CameraSessionState cameraSessionState,
            CameraFilter filter, ArrayList<String> deviceIds)
            throws CameraFilterException {
        try {
            ArrayList<String> deviceIdList = new ArrayList<>();

            // With no filter, every id is returned as a new list in input order.
            if (filter == null) {
                for (String id : deviceIds) {
                    deviceIdList.add(id);
                }
                return deviceIdList;
            }

            String disallowedCameraId = null;

            // An IllegalStateException here just means no id is dropped, and the filter still
            // runs.
            try {
                Integer facing = filter.getFacing();
                disallowedCameraId =
                        CameraLensSelector.selectCameraId(
                                cameraSessionState.cameraManager, facing, deviceIds);
            } catch (IllegalStateException ignored) {
            }

            ArrayList cameraIdHolders = new ArrayList<>();
            // The dropped id never reaches the filter. The result follows the order the filter
            // returns.
            for (String id : deviceIds) {
                if (id.equals(disallowedCameraId)) continue;
                cameraIdHolders.add(cameraSessionState.getCameraInfo(id));
            }

            ArrayList<CameraIdHolder> filteredCameraIdHolders =
                    filter.filter(cameraIdHolders);

            for (CameraIdHolder cameraIdHolder : filteredCameraIdHolders) {
                deviceIdList.add(cameraIdHolder.getCameraId());
            }

            return deviceIdList;
        } catch (CameraAccessException e) {
            // Both failures surface as CameraFilterException. Access errors are first wrapped in a
            // CameraFilterCause.
            throw new CameraFilterException(new CameraFilterCause(e));
        } catch (CameraFilterCause e) {
            throw new CameraFilterException(e);
        }
    }
}
