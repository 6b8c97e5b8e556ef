package stubs.gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gateway module (stand-in) for the contact calls of the powersdk app (GET power/contact/...): the
 * organisation (units with their superior unit, departments with sub-departments and members,
 * each member's duty), classes with their teachers (subject) and parents (child), and the people
 * themselves, who are the user centre's accounts ({@link UcModule}). The caller is the user of the
 * Authorization mobileCookie. Answers: the user's departments and classes, a unit's address book
 * (units, departments, people as rows with their parent and path), the superior and subordinate
 * units, a class's members, a person's details, and search by name.
 */
public class ContactModule implements GatewayModule {

    /** Row kinds of the address book, as the app's PwrBookTypeEnum (5: parent, 6: class). */
    static final int UNIT = 1, DEPT = 2, USER = 3, TEACHER = 4, PARENT = 5, CLAZZ = 6;
    /** The app's parent id of the superior and subordinate units. */
    static final String OTHER_ROOT = "99999999999999999999999999999999";

    public static class Unit {
        public final String id, name, parentId;
        /** 1: education bureau, 2: school */
        public final int unitClass;

        Unit(String id, String name, int unitClass, String parentId) {
            this.id = id;
            this.name = name;
            this.unitClass = unitClass;
            this.parentId = parentId;
        }
    }

    public static class Dept {
        public final String id, name, unitId, parentId;
        /** userId -> duty */
        public final Map<String, String> members = new LinkedHashMap<>();

        Dept(String id, String name, String unitId, String parentId) {
            this.id = id;
            this.name = name;
            this.unitId = unitId;
            this.parentId = parentId;
        }
    }

    public static class Clazz {
        public final String id, name, unitId;
        /** userId -> subject */
        public final Map<String, String> teachers = new LinkedHashMap<>();
        /** userId -> child's name */
        public final Map<String, String> parents = new LinkedHashMap<>();

        Clazz(String id, String name, String unitId) {
            this.id = id;
            this.name = name;
            this.unitId = unitId;
        }
    }

    public final Map<String, Unit> units = new LinkedHashMap<>();
    public final Map<String, Dept> depts = new LinkedHashMap<>();
    public final Map<String, Clazz> classes = new LinkedHashMap<>();
    private UcModule uc;
    private GatewayState state;

    public ContactModule() {
        unit("u-edu", "示范区教育局", 1, null);
        unit("u-school", "示范第一中学", 2, "u-edu");
        unit("u-school2", "示范第二小学", 2, "u-edu");
        dept("d-office", "办公室", "u-edu", "u-edu").members.put("10003", "主任");
        Dept jw = dept("d-jw", "教务处", "u-school", "u-school");
        jw.members.put("10001", "教务主任");
        jw.members.put("10002", "干事");
        dept("d-xx", "信息中心", "u-school", "u-school");
        dept("d-net", "网络组", "u-school", "d-xx").members.put("10004", "网络管理员");
        dept("d-s2", "校长室", "u-school2", "u-school2").members.put("10003", "校长");
        Clazz c1 = clazz("c-1", "高一（1）班", "u-school");
        c1.teachers.put("10001", "班主任（语文）");
        c1.teachers.put("10002", "数学");
        c1.parents.put("10004", "赵小明");
        clazz("c-2", "高一（2）班", "u-school").teachers.put("10002", "数学");
    }

    public Unit unit(String id, String name, int unitClass, String parentId) {
        Unit unit = new Unit(id, name, unitClass, parentId);
        units.put(id, unit);
        return unit;
    }

    public Dept dept(String id, String name, String unitId, String parentId) {
        Dept dept = new Dept(id, name, unitId, parentId);
        depts.put(id, dept);
        return dept;
    }

    public Clazz clazz(String id, String name, String unitId) {
        Clazz clazz = new Clazz(id, name, unitId);
        classes.put(id, clazz);
        return clazz;
    }

    @Override
    public void register(GatewayServer server) {
        uc = UcModule.of(server);
        state = server.getState();
        server.on("power/contact/getDeptClazz", r -> deptClazz(caller(r)));
        server.on("power/contact/getAddressBook", r -> addressBook(caller(r), r.param("unitId")));
        server.on("power/contact/getOtherUnit", r -> otherUnits(caller(r)));
        server.on("power/contact/getClazzMember", r -> clazzMembers(caller(r), r.param("classId")));
        server.on("power/contact/getPersonalInfo", r -> personalInfo(caller(r), r.param("userId")));
        server.on("power/contact/search", r -> search(caller(r), r.param("keyword"), r.param("type")));
    }

    private String caller(GatewayServer.Request r) throws GatewayServer.ApiException {
        String token = r.header("Authorization");
        String userId = token == null ? null : state.mobileCookies.get(token);
        if (userId == null) {
            throw new GatewayServer.ApiException(401, "登录已失效，请重新登录");
        }
        return userId;
    }

    private String name(String userId) {
        UcModule.Account account = uc.account(userId);
        return account == null ? userId : account.realName;
    }

    /** Units where the user is in a department or teaches a class. */
    private List<Unit> ownUnits(String userId) {
        List<Unit> own = new ArrayList<>();
        for (Unit unit : units.values()) {
            boolean member = false;
            for (Dept dept : depts.values()) {
                member |= dept.unitId.equals(unit.id) && dept.members.containsKey(userId);
            }
            for (Clazz clazz : classes.values()) {
                member |= clazz.unitId.equals(unit.id) && clazz.teachers.containsKey(userId);
            }
            if (member) {
                own.add(unit);
            }
        }
        return own;
    }

    private JSONObject deptClazz(String userId) {
        JSONArray deptList = new JSONArray();
        for (Dept dept : depts.values()) {
            if (dept.members.containsKey(userId)) {
                deptList.add(new JSONObject().fluentPut("unitId", dept.unitId).fluentPut("unitName", units.get(dept.unitId).name)
                        .fluentPut("deptId", dept.id).fluentPut("deptName", dept.name));
            }
        }
        JSONArray clazzList = new JSONArray();
        for (Clazz clazz : classes.values()) {
            if (clazz.teachers.containsKey(userId)) {
                clazzList.add(new JSONObject().fluentPut("unitId", clazz.unitId).fluentPut("unitName", units.get(clazz.unitId).name)
                        .fluentPut("classId", clazz.id).fluentPut("className", clazz.name));
            }
        }
        return new JSONObject().fluentPut("deptList", deptList).fluentPut("clazzList", clazzList);
    }

    private static JSONObject row(String bookId, String bookName, int bookType, String parentId, Unit unit) {
        return new JSONObject().fluentPut("bookId", bookId).fluentPut("bookName", bookName).fluentPut("bookType", bookType)
                .fluentPut("parentId", parentId).fluentPut("unitId", unit.id).fluentPut("unitName", unit.name)
                .fluentPut("unitClass", unit.unitClass);
    }

    /** Path from the unit down to (and with) a department: [{id, name}]. */
    private JSONArray path(String deptId) {
        JSONArray path = new JSONArray();
        for (String id = deptId; id != null; ) {
            Dept dept = depts.get(id);
            if (dept == null) {
                Unit unit = units.get(id);
                path.add(0, new JSONObject().fluentPut("id", unit.id).fluentPut("name", unit.name));
                break;
            }
            path.add(0, new JSONObject().fluentPut("id", dept.id).fluentPut("name", dept.name));
            id = dept.parentId;
        }
        return path;
    }

    private JSONArray addressBook(String userId, String unitId) throws GatewayServer.ApiException {
        List<Unit> wanted = new ArrayList<>();
        if (unitId == null || unitId.isEmpty()) {
            wanted.addAll(ownUnits(userId));
        } else if (units.containsKey(unitId)) {
            wanted.add(units.get(unitId));
        } else {
            throw new GatewayServer.ApiException(500, "单位不存在");
        }
        JSONArray rows = new JSONArray();
        for (Unit unit : wanted) {
            rows.add(row(unit.id, unit.name, UNIT, unit.parentId == null ? "0" : unit.parentId, unit)
                    .fluentPut("catalogList", new JSONArray().toJSONString()));
            for (Unit sub : units.values()) {
                if (unit.id.equals(sub.parentId)) {
                    rows.add(row(sub.id, sub.name, UNIT, unit.id, sub).fluentPut("catalogList", path(unit.id).toJSONString()));
                }
            }
            for (Dept dept : depts.values()) {
                if (!dept.unitId.equals(unit.id)) {
                    continue;
                }
                JSONArray deptPath = path(dept.id);
                JSONArray parentPath = new JSONArray(deptPath.subList(0, deptPath.size() - 1));
                rows.add(row(dept.id, dept.name, DEPT, dept.parentId, unit).fluentPut("deptId", dept.id)
                        .fluentPut("catalogList", parentPath.toJSONString()));
                for (String member : dept.members.keySet()) {
                    rows.add(row(member, name(member), USER, dept.id, unit).fluentPut("deptId", dept.id)
                            .fluentPut("userId", member).fluentPut("headUrl", "").fluentPut("catalogList", deptPath.toJSONString()));
                }
            }
        }
        return rows;
    }

    private JSONArray otherUnits(String userId) {
        List<Unit> own = ownUnits(userId);
        JSONArray rows = new JSONArray();
        for (Unit unit : units.values()) {
            boolean related = false;
            for (Unit mine : own) {
                related |= unit.id.equals(mine.parentId) || mine.id.equals(unit.parentId);
            }
            if (related && !own.contains(unit)) {
                rows.add(row(unit.id, unit.name, UNIT, OTHER_ROOT, unit).fluentPut("catalogList", "[]"));
            }
        }
        return rows;
    }

    private JSONObject clazzMembers(String userId, String classId) throws GatewayServer.ApiException {
        Clazz clazz = classes.get(classId);
        if (clazz == null) {
            throw new GatewayServer.ApiException(500, "班级不存在");
        }
        Unit unit = units.get(clazz.unitId);
        JSONArray teachers = new JSONArray();
        clazz.teachers.forEach((id, subject) -> teachers.add(row(id, name(id), TEACHER, clazz.id, unit).fluentPut("userId", id)));
        JSONArray parents = new JSONArray();
        clazz.parents.forEach((id, child) -> parents.add(row(id, child + "家长（" + name(id) + "）", PARENT, clazz.id, unit)
                .fluentPut("userId", id)));
        return new JSONObject().fluentPut("teacherList", teachers).fluentPut("parentList", parents);
    }

    private JSONObject personalInfo(String caller, String userId) throws GatewayServer.ApiException {
        UcModule.Account account = userId == null ? null : uc.account(userId);
        if (account == null) {
            throw new GatewayServer.ApiException(500, "用户不存在");
        }
        JSONArray detailInfoList = new JSONArray();
        for (Unit unit : units.values()) {
            JSONArray deptNames = new JSONArray();
            StringBuilder duty = new StringBuilder();
            for (Dept dept : depts.values()) {
                if (dept.unitId.equals(unit.id) && dept.members.containsKey(userId)) {
                    StringBuilder line = new StringBuilder();
                    for (Object step : path(dept.id)) {
                        line.append(line.length() == 0 ? "" : " > ").append(((JSONObject) step).getString("name"));
                    }
                    deptNames.add(line.toString());
                    duty.append(duty.length() == 0 ? "" : "/").append(dept.members.get(userId));
                }
            }
            JSONArray classInfo = new JSONArray();
            for (Clazz clazz : classes.values()) {
                if (clazz.unitId.equals(unit.id) && (clazz.teachers.containsKey(userId) || clazz.parents.containsKey(userId))) {
                    classInfo.add(new JSONObject().fluentPut("className", clazz.name)
                            .fluentPut("subject", clazz.teachers.get(userId))
                            .fluentPut("parentIdentity", clazz.parents.containsKey(userId) ? clazz.parents.get(userId) + "家长" : null));
                }
            }
            if (!deptNames.isEmpty() || !classInfo.isEmpty()) {
                detailInfoList.add(new JSONObject().fluentPut("unitName", unit.name).fluentPut("deptName", deptNames)
                        .fluentPut("duty", duty.toString()).fluentPut("classInfo", classInfo).toJSONString());
            }
        }
        return new JSONObject().fluentPut("userId", account.userId).fluentPut("name", account.realName).fluentPut("imgPath", "")
                .fluentPut("email", account.email).fluentPut("phone", account.phone).fluentPut("detailInfoList", detailInfoList)
                .fluentPut("updateTime", System.currentTimeMillis());
    }

    private JSONArray search(String caller, String keyword, String type) {
        JSONArray rows = new JSONArray();
        String word = keyword == null ? "" : keyword.trim();
        if (word.isEmpty()) {
            return rows;
        }
        if ("3".equals(type)) {
            for (Clazz clazz : classes.values()) {
                if (clazz.name.contains(word)) {
                    rows.add(row(clazz.id, clazz.name, CLAZZ, clazz.unitId, units.get(clazz.unitId)));
                }
            }
            return rows;
        }
        for (UcModule.Account account : uc.accounts()) {
            if (!account.realName.contains(word) && !account.account.contains(word)) {
                continue;
            }
            Unit unit = null;
            for (Dept dept : depts.values()) {
                if (unit == null && dept.members.containsKey(account.userId)) {
                    unit = units.get(dept.unitId);
                }
            }
            for (Clazz clazz : classes.values()) {
                if (unit == null && (clazz.teachers.containsKey(account.userId) || clazz.parents.containsKey(account.userId))) {
                    unit = units.get(clazz.unitId);
                }
            }
            if (unit != null) {
                rows.add(row(account.userId, account.realName, USER, unit.id, unit).fluentPut("userId", account.userId).fluentPut("headUrl", ""));
            }
        }
        return rows;
    }
}
