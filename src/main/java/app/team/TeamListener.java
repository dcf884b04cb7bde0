/*
 * Receives single or batched team updates posted by TeamEventDispatcher.
 */
package app.team;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public interface TeamListener {
    void onTeamUpdated(Team team);

    void onTeamsUpdated(List<Team> teams);
}
