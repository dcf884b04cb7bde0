package com.rentavan.melo.thirds.av.agora.beauty.bean;

/** Whether a sticker still has to be downloaded (NORMAL), is downloading, or is on the device (DONE). */
public enum StickerState {
    NORMAL_STATE, LOADING_STATE, DONE_STATE
}
