// Stand-in for the LuckPerms server mod: its API answers checkPermission from the nodes granted to each player.
package stubs;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.util.Tristate;

public final class LuckPermsStandIn {
    private static final Map<UUID, Set<String>> NODES = new ConcurrentHashMap<>();

    /** As "/lp user <player> permission set <node>". */
    public static void grant(UUID player, String node) {
        NODES.computeIfAbsent(player, k -> ConcurrentHashMap.newKeySet()).add(node);
    }

    /** Registers the API as LuckPerms does, through LuckPermsProvider's internal register method. */
    public static void register() throws ReflectiveOperationException {
        LuckPerms api = answer(LuckPerms.class, "getUserManager", a -> answer(UserManager.class, "getUser", b -> user((UUID) b[0])));
        Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        register.setAccessible(true);
        register.invoke(null, api);
    }

    private static User user(UUID id) {
        return answer(User.class, "getCachedData", a -> answer(CachedDataManager.class, "getPermissionData",
                b -> answer(CachedPermissionData.class, "checkPermission",
                        c -> Tristate.of(NODES.getOrDefault(id, Set.of()).contains((String) c[0])))));
    }

    /** The interface, answering its one called method. */
    private static <T> T answer(Class<T> type, String method, Function<Object[], Object> answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getName().equals(method)) return answer.apply(args);
            throw new UnsupportedOperationException(type.getSimpleName() + "." + m.getName());
        }));
    }
}
