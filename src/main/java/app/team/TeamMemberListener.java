/*
 * Receives lists of added or removed members posted by TeamEventDispatcher.
 */
package app.team;

import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public interface TeamMemberListener {
    void onMembersAdded(List<TeamMember> members);

    void onMembersRemoved(List<TeamMember> members);
}
