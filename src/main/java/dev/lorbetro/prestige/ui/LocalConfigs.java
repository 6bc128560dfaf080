/*
 * Keeps an in-memory list of configs mirrored to json files under the game directory's
 * prestige/configs folder, and turns it into the card lists ConfigsPage draws. tick runs each
 * frame: its first call wires the page callbacks and loads the folder, then it handles a pending
 * create request and rebuilds the cards whenever the tab, page or query differ from what the last
 * rebuild saw. create, download, update and delete change an entry, write or remove its file, then
 * rebuild. ALL stays ordered newest id first, and each file name starts with its id, so
 * deleteFiles can find a config's files after a rename.
 */
package dev.lorbetro.prestige.ui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.velvifen.client.PrestigeClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The Configs tab backend: saves/loads configs to prestige/configs as json on the
 * local disk, filters and pages them, and feeds the card lists of ConfigsPage.
 */
public final class LocalConfigs {
    private LocalConfigs() {}

    /**
     * cards per page on the public tab.
     */
    static final int PAGE = 9;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final List<Entry> ALL = new ArrayList<>();
    /**
     * set by the first init so the callbacks are wired and the folder read only once.
     */
    private static boolean ready;
    /**
     * the tab, page and query the last rebuild used; tick compares against them so cards are
     * rebuilt only on a change.
     */
    private static int lastTab = -1, lastPage = -1;
    private static String lastQuery = null;

    /** a config as stored on disk (and in the ALL list). */
    static final class Entry {
        int id;
        String name = "";
        String desc = "";
        String author = "";
        String date = "";
        List<String> tags = new ArrayList<>();
        int visibility;      // only visibility 1 shows in the public tab
        int downloads;
        JsonObject data;     // module/setting state from ConfigManager.saveToJson
    }

    static Path dir() {
        Path game;
        // any failure to reach the Fabric loader falls back to the working directory, so the store
        // still resolves to ./prestige/configs.
        try { game = FabricLoader.getInstance().getGameDir(); } catch (Throwable t) { game = Path.of("."); }
        return game.resolve("prestige").resolve("configs");
    }

    /** wires the ConfigsPage callbacks and reads the store, once. */
    static void init() {
        if (ready) return;
        ready = true;

        ConfigsPage.loading = false;
        ConfigsPage.currentUser = CreateConfigPage.username;
        ConfigsPage.onDownload = LocalConfigs::download;
        // edit does nothing here.
        ConfigsPage.onEdit = c -> {};
        ConfigsPage.onUpdate = c -> WidgetsPage.dialog(1, "Update Config",
            "Overwrite \"" + c.name + "\" with your current module settings?", () -> update(c));
        ConfigsPage.onDelete = c -> WidgetsPage.dialog(1, "Delete Config",
            "Delete \"" + c.name + "\"? This cannot be undone.", () -> delete(c));
        ConfigsPage.onPageChange = LocalConfigs::rebuild;
        // search and tab switches go back to the first page so a new result set is shown from its
        // start.
        ConfigsPage.onSearch = () -> { ConfigsPage.pageIndex = 0; rebuild(); };
        ConfigsPage.onTabChange = () -> { ConfigsPage.pageIndex = 0; rebuild(); };

        reload();
    }

    /** per-frame hook. */
    static void tick() {
        init();
        if (CreateConfigPage.createRequested) {
            CreateConfigPage.createRequested = false;
            create();
        }
        // ConfigsPage.query must be non-null here, since equals is called on it.
        if (ConfigsPage.tab != lastTab || ConfigsPage.pageIndex != lastPage
                || !ConfigsPage.query.equals(lastQuery)) rebuild();
    }

    /** reads every json in the configs dir. */
    static void reload() {
        ALL.clear();
        Path d = dir();
        try {
            Files.createDirectories(d);
            try (Stream<Path> s = Files.list(d)) {
                // only .json files are read; toList collects the listing before any file is
                // parsed.
                for (Path p : s.filter(f -> f.getFileName().toString().endsWith(".json")).toList()) {
                    try {
                        String json = Files.readString(p, StandardCharsets.UTF_8);
                        Entry e = GSON.fromJson(json, Entry.class);
                        // files that parse to nothing or have no name are skipped; the null fixes
                        // below are needed because rebuild lowercases desc, author and every tag.
                        if (e == null || e.name == null || e.name.isBlank()) continue;
                        if (e.tags == null) e.tags = new ArrayList<>();
                        e.tags.removeIf(t -> t == null);
                        if (e.desc == null) e.desc = "";
                        if (e.author == null) e.author = "";
                        if (e.date == null) e.date = "";
                        ALL.add(e);
                    } catch (Throwable t) {
                        System.out.println("[prestige-ui] config " + p.getFileName() + ": " + t);
                    }
                }
            }
        } catch (IOException e) {
            System.out.println("[prestige-ui] configs dir: " + e);
        }
        // highest id first, which matches create inserting its new entry, always the highest id,
        // at index 0.
        ALL.sort(Comparator.comparingInt((Entry e) -> e.id).reversed());
        rebuild();
    }

    private static Path file(Entry e) {
        // the name is reduced to safe characters, e.g. id 7 and "My cfg!" give "7_My_cfg_.json".
        return dir().resolve(e.id + "_" + e.name.replaceAll("[^A-Za-z0-9_.-]", "_") + ".json");
    }

    private static boolean write(Entry e) {
        try {
            Files.createDirectories(dir());
            // Removes any old file first so a config renamed since its last save doesn't leave two
            // files; if the write then fails, it returns false and the config is left with no file.
            deleteFiles(e.id);
            Files.writeString(file(e), GSON.toJson(e), StandardCharsets.UTF_8);
            return true;
        } catch (IOException ex) {
            System.out.println("[prestige-ui] config save: " + ex);
            WidgetsPage.toast("Could not save config");
            return false;
        }
    }

    /** deletes every file that belongs to a config id (robust to a rename); false if one stays. */
    private static boolean deleteFiles(int id) {
        try (Stream<Path> s = Files.list(dir())) {
            // the prefix includes the underscore, so id 1 does not match "12_x.json"; reduce
            // starts at true, so no matching files also returns true, and one failed delete makes
            // the result false.
            return s.filter(f -> f.getFileName().toString().startsWith(id + "_"))
                .map(f -> { try { Files.deleteIfExists(f); return true; } catch (IOException ex) { return false; } })
                .reduce(true, Boolean::logicalAnd);
        } catch (IOException ex) { return false; }
    }

    /** rebuilds the live cards (search-filtered, paged for the public tab). */
    static void rebuild() {
        lastTab = ConfigsPage.tab;
        lastPage = ConfigsPage.pageIndex;
        lastQuery = ConfigsPage.query;

        // the trimmed, lowercased query matches as a substring of the name, description, author or
        // any tag; an empty query matches everything.
        String q = ConfigsPage.query.trim().toLowerCase(Locale.ROOT);
        ArrayList<Entry> match = new ArrayList<>();
        for (Entry e : ALL) {
            if (ConfigsPage.tab == 0 && e.visibility != 1) continue;   // public tab shows visibility 1 only
            if (!q.isEmpty()
                    && !e.name.toLowerCase(Locale.ROOT).contains(q)
                    && !e.desc.toLowerCase(Locale.ROOT).contains(q)
                    && !e.author.toLowerCase(Locale.ROOT).contains(q)
                    && !e.tags.stream().anyMatch(t -> t.toLowerCase(Locale.ROOT).contains(q))) continue;
            match.add(e);
        }

        // the personal tab shows every entry regardless of visibility and is not paged.
        List<ConfigsPage.Cfg> out = ConfigsPage.tab == 0 ? ConfigsPage.publicCfgs : ConfigsPage.personalCfgs;
        out.clear();
        int from = 0, to = match.size();
        if (ConfigsPage.tab == 0) {                        // paginate the public browse
            // e.g. 19 matches give pages = (19 + 8) / 9 = 3, pageTotal 2, and page 2 shows entries
            // 18 to 19; zero matches still give one empty page.
            int pages = Math.max(1, (match.size() + PAGE - 1) / PAGE);
            ConfigsPage.pageTotal = pages - 1;
            // lastPage takes the clamped index so tick does not see a change and rebuild again
            // next frame.
            lastPage = ConfigsPage.pageIndex = Math.max(0, Math.min(ConfigsPage.pageIndex, pages - 1));
            from = ConfigsPage.pageIndex * PAGE;
            to = Math.min(match.size(), from + PAGE);
        }
        for (Entry e : match.subList(from, to)) {
            ConfigsPage.Cfg c = new ConfigsPage.Cfg(e.id, e.name, e.downloads, e.desc, e.author, e.date,
                true, e.tags.toArray(new String[0]));
            out.add(c);
        }
        // card indexes have changed, so the selection is cleared.
        ConfigsPage.selected = -1;
    }

    private static Entry find(ConfigsPage.Cfg c) {
        // linear search by id; null once the entry is gone from ALL.
        for (Entry e : ALL) if (e.id == c.id) return e;
        return null;
    }

    /** the live module state as json, fresh from the client. */
    private static String snapshot() {
        // null means the client or its config manager is absent or saveToJson threw; callers
        // report it as not ready or failed.
        if (PrestigeClient.getInstance() == null || PrestigeClient.getInstance().getConfigManager() == null) return null;
        try { return PrestigeClient.getInstance().getConfigManager().saveToJson(); }
        catch (Throwable t) { System.out.println("[prestige-ui] snapshot: " + t); return null; }
    }

    // page actions

    /** create-config page button - snapshot current state and write a new config. */
    static void create() {
        String name = CreateConfigPage.name.toString().trim();
        if (name.isEmpty()) { WidgetsPage.dialog(2, "Create Config", "Please enter a name for the config.", null); return; }
        // names are compared ignoring case, so "Main" blocks "main".
        for (Entry e : ALL)
            if (e.name.equalsIgnoreCase(name)) {
                WidgetsPage.dialog(2, "Create Config",
                    "A config called \"" + e.name + "\" already exists. Use Update on its card instead.", null);
                return;
            }
        String snap = snapshot();
        if (snap == null) { WidgetsPage.dialog(2, "Create Config", "The client is not ready yet, try again in a moment.", null); return; }

        Entry e = new Entry();
        int next = 1;
        // one more than the highest existing id, at least 1; e.g. ids 3 and 7 give 8.
        for (Entry o : ALL) next = Math.max(next, o.id + 1);
        e.id = next;
        e.name = name;
        e.desc = CreateConfigPage.desc.toString().trim();
        e.author = CreateConfigPage.username;
        // ISO form such as year-month-day from LocalDate.toString.
        e.date = LocalDate.now().toString();
        e.visibility = CreateConfigPage.visibility;
        for (int i = 0; i < CreateConfigPage.TAGS.length; i++)
            if (CreateConfigPage.tagSel[i]) e.tags.add(CreateConfigPage.TAGS[i]);
        try {
            // the snapshot string is parsed so it is stored as a nested json object rather than as
            // a quoted string.
            e.data = GSON.fromJson(snap, JsonObject.class);
        } catch (RuntimeException ex) {
            System.out.println("[prestige-ui] config snapshot: " + ex);
            WidgetsPage.toast("Could not create config");
            return;
        }
        // the entry joins ALL only after its file is written; index 0 keeps the highest-id-first
        // order.
        if (!write(e)) return;
        ALL.add(0, e);

        // the form is cleared only on success, so a rejected or failed create keeps what the user
        // typed.
        CreateConfigPage.name.setLength(0);
        CreateConfigPage.desc.setLength(0);
        Arrays.fill(CreateConfigPage.tagSel, false);
        CreateConfigPage.visibility = 0;
        ConfigsPage.query = "";
        ConfigsPage.setTab(1);           // show it in Personal cfgs
        rebuild();
        WidgetsPage.toast("Config created");
    }

    /** card Download - load the stored settings into the live client. */
    static void download(ConfigsPage.Cfg c) {
        Entry e = find(c);
        if (e == null || e.data == null) { WidgetsPage.toast("Config is empty"); return; }
        if (PrestigeClient.getInstance() == null || PrestigeClient.getInstance().getConfigManager() == null) {
            WidgetsPage.toast("Client is not ready");
            return;
        }
        try {
            // the entry's stored data is handed back to the config manager as a json string.
            PrestigeClient.getInstance().getConfigManager().loadFromJson(e.data.toString());
            String report = PrestigeClient.getInstance().getConfigManager().consumeLoadReport();
            // the count is raised on both the entry and the shown card so the card updates without
            // a rebuild, then persisted through write.
            e.downloads++;
            c.downloads = e.downloads;
            write(e);
            System.out.println("[prestige-ui] config '" + e.name + "' loaded " + report);
            WidgetsPage.toast("Loaded " + e.name);
        } catch (Throwable t) {
            System.out.println("[prestige-ui] config load: " + t);
            WidgetsPage.toast("Failed to load config");
        }
    }

    /** card Update - overwrite the stored settings with the current ones. */
    static void update(ConfigsPage.Cfg c) {
        Entry e = find(c);
        String snap = snapshot();
        // a missing entry and a missing snapshot give the same toast.
        if (e == null || snap == null) { WidgetsPage.toast("Could not update config"); return; }
        try {
            e.data = GSON.fromJson(snap, JsonObject.class);
        } catch (RuntimeException ex) {
            System.out.println("[prestige-ui] config snapshot: " + ex);
            WidgetsPage.toast("Could not update config");
            return;
        }
        // write deletes the old file first, so updating under the same id leaves one file with the
        // new data and date.
        e.date = LocalDate.now().toString();
        if (!write(e)) return;
        rebuild();
        WidgetsPage.toast("Config updated");
    }

    /** card Delete - remove the config (and its file). */
    static void delete(ConfigsPage.Cfg c) {
        Entry e = find(c);
        if (e == null) return;
        // the entry stays in ALL if any of its files could not be removed.
        if (!deleteFiles(e.id)) { WidgetsPage.toast("Could not delete config"); return; }
        ALL.remove(e);
        rebuild();
        WidgetsPage.toast("Config deleted");
    }

    /**
     * no-gui round-trip: drives the whole create / download / update / delete path
     * on the calling thread (no config page needs to be open) and reports what
     * happened.
     */
    static String selfTest() {
        // fills the create form itself, with visibility 1, so create runs as if the button had
        // been pressed.
        init();
        StringBuilder sb = new StringBuilder("CFGTEST");
        CreateConfigPage.name.setLength(0);
        CreateConfigPage.name.append("selftest");
        CreateConfigPage.desc.setLength(0);
        CreateConfigPage.desc.append("round trip");
        CreateConfigPage.visibility = 1;
        int before = ALL.size();
        create();
        sb.append(" created=").append(ALL.size() - before);
        Entry e = ALL.isEmpty() ? null : ALL.get(0);
        // create reports problems through dialogs and toasts rather than a return value, so
        // success is judged by ALL growing and the front entry's name.
        if (e == null || ALL.size() == before || !e.name.equals("selftest")) return sb.append(" FAIL(no entry)").toString();
        sb.append(" file=").append(Files.exists(file(e))).append(" dataKeys=").append(e.data == null ? -1 : e.data.size());
        sb.append(" publicCards=").append(ConfigsPage.publicCfgs.size());
        // the card is looked up in the personal list because create switched to tab 1 and rebuilt
        // that list.
        ConfigsPage.Cfg c = ConfigsPage.personalCfgs.stream().filter(x -> x.id == e.id).findFirst().orElse(null);
        if (c == null) return sb.append(" FAIL(no card)").toString();
        download(c);
        sb.append(" downloads=").append(e.downloads);
        update(c);
        delete(c);
        // a full successful round trip reports afterDelete=0 and file=false.
        sb.append(" afterDelete=").append(ALL.size() - before).append(" file=").append(Files.exists(file(e)));
        return sb.toString();
    }
}
