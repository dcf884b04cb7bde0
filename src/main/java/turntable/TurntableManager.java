package turntable;

import com.maiz.component.wheelfortune.model.GetLuckTurntableCfg;

/** The open turntable's critical-hit progress, which the room pushes (0 after a critical hit). */
public class TurntableManager {

    private GetLuckTurntableCfg.CriticalHitInfo criticalHit = new GetLuckTurntableCfg.CriticalHitInfo();

    public void updateCriticalHit(GetLuckTurntableCfg.CriticalHitInfo info) {
        if (info != null) criticalHit = info;
    }

    public GetLuckTurntableCfg.CriticalHitInfo getCriticalHit() {
        return criticalHit;
    }
}
