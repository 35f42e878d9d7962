// Stand-in for Google Maps (com.google.android.gms.maps.SupportMapFragment).
// This is a stand-in written from the app's callers; it is not the real library.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment holding a stand-in map (a plain View, see GoogleMap). getMapAsync hands the
 * GoogleMap to the callback on the main thread once the fragment's view exists.
 */
public class SupportMapFragment extends Fragment {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;
    private MapCanvasView mapView;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(requireContext());
        }
        mapView = new MapCanvasView(requireContext(), map);
        map.attachView(mapView);
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (OnMapReadyCallback cb : ready) {
            deliver(cb);
        }
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) {
            return;
        }
        if (map != null && mapView != null) {
            deliver(callback);
        } else {
            waiting.add(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (map != null && mapView != null) {
            map.detachView(mapView);
        }
        mapView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (map != null) {
            map.release();
        }
        super.onDestroy();
    }
}
