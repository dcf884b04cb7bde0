package com.maiz.component.wheelfortune.model;

/** The lucky turntable's settings; CriticalHitInfo is how far the player is towards a critical hit (0..1). */
public class GetLuckTurntableCfg implements java.io.Serializable {

    public static class CriticalHitInfo implements java.io.Serializable {
        private float current_progress;

        public float getCurrent_progress() {
            return current_progress;
        }

        public void setCurrent_progress(float current_progress) {
            this.current_progress = Math.max(0f, Math.min(1f, current_progress));
        }
    }
}
