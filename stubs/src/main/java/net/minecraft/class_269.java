// Stand-in for Minecraft's Scoreboard (class_269): teams and their members by entity name or UUID string.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_269 {
    public final Map<String, class_268> teams = new LinkedHashMap<>();

    public class_268 method_1153(String name) {
        return teams.get(name);
    }

    public class_268 method_1164(String member) {
        return teams.values().stream().filter(t -> t.members.contains(member)).findFirst().orElse(null);
    }

    public class_268 method_1171(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        class_268 team = new class_268(name);
        teams.put(name, team);
        return team;
    }

    public boolean method_1172(String member, class_268 team) {
        teams.values().forEach(t -> t.members.remove(member));
        return team.members.add(member);
    }

    public void method_1157(String member, class_268 team) {
        if (!team.members.remove(member)) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.name + "'.");
        }
    }
}
