package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.FenrofenMusic;
import java.util.ArrayList;

public interface IGetMusicListCallback extends ICallBack {
    /**
     * Each song carries its own download percent and playing flag.
     */
    void onSuccess(ArrayList<FenrofenMusic> songs);
}
