/*
 * Keeps two listener lists, one for team changes and one for member changes, and fans each
 * notification out to the matching list on the main thread. Registration and the notify calls are
 * synchronized on the dispatcher. Delivery itself runs later, in a Runnable posted to the main
 * looper's Handler, so listeners are called after notify returns. They see the list as it stands
 * when the Runnable runs, not when it was posted.
 */
package app.team;

import android.content.Context;
import android.os.Handler;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

public class TeamEventDispatcher {
    private Handler handler;

    private List<TeamListener> teamListeners;
    private List<TeamMemberListener> memberListeners;

    public TeamEventDispatcher(Context context) {
        teamListeners = new ArrayList<>();
        memberListeners = new ArrayList<>();
        // Bound to the main looper, so callbacks run on the UI thread no matter which thread calls
        // notify.
        handler = new Handler(context.getMainLooper());
    }

    public synchronized void addTeamListener(TeamListener listener) {
        teamListeners.add(listener);
    }

    public synchronized void removeTeamListener(TeamListener listener) {
        teamListeners.remove(listener);
    }

    public synchronized void addMemberListener(TeamMemberListener listener) {
        memberListeners.add(listener);
    }

    public synchronized void removeMemberListener(TeamMemberListener listener) {
        memberListeners.remove(listener);
    }

    public synchronized void notifyTeamUpdated(final Team team) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The same team object reaches every listener, in the order they were added.
                for (TeamListener listener : teamListeners) {
                    listener.onTeamUpdated(team);
                }
            }
        });
    }

    public synchronized void notifyTeamsUpdated(final List<Team> teams) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TeamListener listener : teamListeners) {
                    listener.onTeamsUpdated(teams);
                }
            }
        });
    }

    public synchronized void notifyMembersAdded(final List<TeamMember> members) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TeamMemberListener listener : memberListeners) {
                    listener.onMembersAdded(members);
                }
            }
        });
    }

    public synchronized void notifyMembersRemoved(final List<TeamMember> members) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TeamMemberListener listener : memberListeners) {
                    listener.onMembersRemoved(members);
                }
            }
        });
    }
}
