/*
 * Finds a team by id, or one member by team id and account.
 */
package app.team;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

public interface TeamLookup {
    Team findTeam(String teamId);

    TeamMember findMember(String teamId, String account);
}
