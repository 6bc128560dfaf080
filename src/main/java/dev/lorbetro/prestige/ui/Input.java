package dev.lorbetro.prestige.ui;

import dev.lorbetro.prestige.ui.bridge.Bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

/**
 * Input handling, per-frame animation updates and mutable UI state for the menu.
 * Module enabled state is synced through {@link Bridge}; input events are ignored
 * while {@link #active} is false.
 */
public final class Input {

    private Input() {}

    /** Mouse cursor position in scaled GUI pixels, set by the host. */
    public static float mx = -10000, my = -10000;

    /** True while the left button is held. Set by the host; used for drag + hover cursor. */
    public static boolean down;

    /** Set true when the menu should close (menu bind or escape); the host polls it. */
    public static boolean close;

    /** Bitmask of gamemodes per module name. */
    public static final Map<String, Integer> gamemodeMask = new HashMap<>();

    public static void setGamemodes(final String module, final int mask) { gamemodeMask.put(module, mask); }
    public static void setGamemodes(final Map<String, Integer> masks) { gamemodeMask.putAll(masks); }
    static void           snd(String n)          { listener.sound(n); }
    static boolean        incl(float a,float b,float w,float h){return X>=a&&a+w>=X&&Y>=b&&b+h>=Y;}
    static float          clamp01(float v)       { return v<0?0:Math.min(v,1); }

    static float sideW()     { return Ui.S.sideW; } // collapse-aware sidebar width
    static float px()        { return sideW()+30; }
    static float pw()        { return 1100-sideW()-60; }
    static float tw(String s, int f) { return Lib.textSize(s, f)[0]; }

    private static float toCoord(float v) {
        return (int) v;
    }

    private static void syncMouse() {
        X = toCoord(mx);
        Y = toCoord(my);
        int ix = (int) X, iy = (int) Y;
        ModulesPage.P.mx = ix;
        ModulesPage.P.my = iy;
        if (ix != lastMx || iy != lastMy) {
            lastMx = ix;
            lastMy = iy;
            if (active) onMouseMove();
        }
    }

    static List<ModulesPage.Mod> modsOf(int c) {
        ArrayList<ModulesPage.Mod> o=new ArrayList<>();
        if(c<0||c>=Ui.CATS.length)return o;
        for(ModulesPage.Mod m:ModulesPage.P.mods) if(m.category.equals(Ui.CATS[c]))o.add(m);
        return o;
    }
    static ModulesPage.Mod mod(int c,int m){List<ModulesPage.Mod> l=modsOf(c);return(m<0||m>=l.size())?null:l.get(m);}
    static int catOf(ModulesPage.Mod m){for(int i=0;i<Ui.CATS.length;i++)if(Ui.CATS[i].equals(m.category))return i;return-1;}
    static int modIdx(ModulesPage.Mod m){return modsOf(catOf(m)).indexOf(m);}

    static boolean isEnabledName(DetailPage.Setting s){return "Enabled".equals(s.name);}
    static List<DetailPage.Setting> vis(){ArrayList<DetailPage.Setting> o=new ArrayList<>();for(DetailPage.Setting s:DetailPage.D.settings)if(s.visible&&!isEnabledName(s))o.add(s);return o;}

    static int settingIndex(DetailPage.Setting s){ return DetailPage.D.settings.indexOf(s); }
    /** A detail-panel setting changed: push it to Data and notify the listener. */
    static void dirty(DetailPage.Setting s){ Data.push(s); listener.settingChanged(openCat, openIdx, s == null ? -1 : settingIndex(s)); }

    static boolean sdet(){return detailOpen&&openCat>=0;}
    public static boolean[] multiFlags(DetailPage.Setting s){
        return MULTI.computeIfAbsent(s, k -> new boolean[Math.max(0, k.opts.length)]);
    }

    // ── geometry ────────────────────────────────────────────────────────────
    static float[] panel(){
        float x=px(),w=pw(),y=152,h=533;
        float bw=tw("Gamemodes",3)+28;
        float titleY=y+20, descY=titleY+32, lineY=descY+40, listTop=lineY+8;
        float content=14, n=0;
        for(DetailPage.Setting s:DetailPage.D.settings) if(s.visible&&!isEnabledName(s)) n++;
        content+=n*54;
        content+=30;
        float maxv=h-(listTop-y);
        float overflow=content-maxv;
        return new float[]{x,y,w,h,x+4,104,bw,24,titleY,descY,lineY,listTop,content,overflow<0?0:overflow};
    }
    static float  rowY(int r){float[]p=panel();return p[11]+14-DetailPage.D.scroll+r*54;}
    static float popupY(int r,float pH){ float[]p=panel();float ry=rowY(r); return (p[1]+p[3]<ry+54+pH)?Math.max(p[11],ry-pH-6):ry+54; }

    // ── data-driven layout ───────────────────────────────────────────────────
    static float[] viewRect(){ return new float[]{px()+pw()-68-4, 104, 34, 24}; }
    static float[][] stripRects(){
        float bx=px()+4,bw=tw("Gamemodes",3)+28,x=bx+bw+12,y=105;
        float[][]r=new float[ModulesPage.GAMEMODES.length][];
        for(int i=0;i<r.length;i++){float w=tw(ModulesPage.GAMEMODES[i],4)+18;r[i]=new float[]{x,y,w,22};x+=w+5;}
        return r;
    }
    /** One entry per card; gamemodes view mixes modules from every category. */
    static List<int[]> entries(){
        ArrayList<int[]> o=new ArrayList<>();
        ModulesPage.St p=ModulesPage.P;
        if(!p.gamemodes){int c=Ui.S.page;if(c<0||c>=Ui.CATS.length)return o;for(int m=0;m<modsOf(c).size();m++)o.add(new int[]{c,m});}
        else{int bit=1<<p.gamemode;for(int c=0;c<Ui.CATS.length;c++){List<ModulesPage.Mod>l=modsOf(c);for(int m=0;m<l.size();m++)if((gamemodeMask.getOrDefault(l.get(m).name, 0)&bit)!=0)o.add(new int[]{c,m});}}
        return o;
    }
    static final class Layout{float[][]r;float[]hdr;float total,max;}
    static Layout layout(List<int[]>e){
        Layout lay=new Layout();int n=e.size();lay.r=new float[n][];lay.hdr=new float[n];Arrays.fill(lay.hdr,-1);
        float x=px(),w=pw(),ch=ModulesPage.P.grid?120:75,sy=ModulesPage.P.scroll,y=152-sy;
        boolean gm=ModulesPage.P.gamemodes;
        if(ModulesPage.P.grid){
            float cw=(w-20)/3;
            for(int i=0;i<e.size();){
                if(gm&&(i==0||e.get(i-1)[0]!=e.get(i)[0])){lay.hdr[i]=y;y+=30;}
                int j=i+1,cols=1;
                while(j<e.size()&&cols<3&&(!gm||e.get(j-1)[0]==e.get(j)[0])){j++;cols++;}
                for(int k=i;k<j;k++)lay.r[k]=new float[]{x+(k-i)*(cw+10),y,cw,ch};
                y+=ch+10;i=j;
            }
        }else{
            for(int i=0;i<e.size();i++){
                if(gm&&(i==0||e.get(i-1)[0]!=e.get(i)[0])){lay.hdr[i]=y;y+=30;}
                lay.r[i]=new float[]{x,y,w,ch};y+=ch+10;
            }
        }
        lay.total=y+sy-152;float overflow=lay.total-528;lay.max=overflow<0?0:overflow;return lay;
    }
    static Layout layout(){return layout(entries());}

    // ════════════════════════════════════════════════════════════════════════
    //  UPDATE (animations + state sync)
    // ════════════════════════════════════════════════════════════════════════
    public static void update(float dt){
        Ui.S.dt=dt;syncMouse();ModulesPage.P.mouseDown=down;Ui.S.time+=dt;
        if (Ui.S.page >= 0 && Ui.S.page < 6) ModulesPage.P.cat = Ui.S.page;
        if (Bridge.available()) {
            for (ModulesPage.Mod m : ModulesPage.P.mods) {
                if (m.live == null) continue;
                m.enabled = m.live.enabled();
            }
        }

        Ui.State S=Ui.S;

        // Theme change fade
        if(themeFading){themeFade+=dt;if(themeFade>=1f){themeFade=1f;themeFading=false;}}

        // global scroll (theme / modules)
        ThemesPage.scroll=Lib.smooth(ThemesPage.scroll,themeScrollTarget,dt,12);
        ModulesPage.P.scroll=Lib.smooth(ModulesPage.P.scroll,scrollTarget,dt,12);

        // page enter
        if(enterAnimating){
            ModulesPage.P.enterA+=dt*.6f;
            ModulesPage.P.enterB+=dt*.6f;
            if(ModulesPage.P.enterA>=1&&ModulesPage.P.enterB>=1){ModulesPage.P.enterA=1;ModulesPage.P.enterB=1;enterAnimating=false;}
        }
        ThemesPage.enterB=ModulesPage.P.enterB;

        // detail panel open / close
        ModulesPage.P.detailT=Lib.smooth(ModulesPage.P.detailT,detailOpen?1f:0f,dt,7);
        if(!detailOpen&&ModulesPage.P.detailT<.01f){ModulesPage.P.detailT=0;openCat=-1;openIdx=-1;}
        DetailPage.D.scroll=Lib.smooth(DetailPage.D.scroll,detailScrollTarget,dt,12);
        backHoverA=Lib.smooth(backHoverA,hoverBack?1f:0f,dt,16);
        if(openCat>=0&&DetailPage.D.mod!=null){float maxScroll=panel()[13];detailScrollTarget=clampTo(detailScrollTarget, maxScroll);DetailPage.D.scroll=clampTo(DetailPage.D.scroll, maxScroll);}

        // popup open/exit animations
        ddA = Lib.smooth(ddA, ddOpen ? 1f : 0f, dt, 18);
        ddB = Lib.smooth(ddB, ddOpen ? 1f : 0f, dt, 14);
        msA = Lib.smooth(msA, msOpen ? 1f : 0f, dt, 18);
        msB = Lib.smooth(msB, msOpen ? 1f : 0f, dt, 14);
        cpA = Lib.smooth(cpA, cpOpen ? 1f : 0f, dt, 18);
        cpB = Lib.smooth(cpB, cpOpen ? 1f : 0f, dt, 14);

        // keep a drawn popup object alive until its close/exit animation finishes
        if(ddOpen&&ddSetting!=null) ddShown=ddSetting;
        else if(ddA<.01f) ddShown=null;
        if(msOpen&&msSetting!=null) msShown=msSetting;
        else if(msA<.01f) msShown=null;
        if(cpOpen&&cpSetting!=null) cpShown=cpSetting;
        else if(cpA<.01f) cpShown=null;

        // sidebar entry selection / hover / bar animation
        int i;
        for(i=0;i<S.cats.length;i++){
            Ui.Entry e=S.cats[i];e.selected=(S.page==i);
            e.hover=Lib.lerp(e.hover,hoverSidebar==i?1f:0f,dt*12);
            e.sel1 =Lib.lerp(e.sel1 ,e.selected?1f:0f,dt*12);
            e.sel2 =Lib.lerp(e.sel2 ,e.selected?1f:0f,dt*12);
        }
        for(i=0;i<S.general.length;i++){
            Ui.Entry e=S.general[i];e.selected=(S.page==6+i);
            e.hover=Lib.lerp(e.hover,hoverSidebar==100+i?1f:0f,dt*12);
            e.sel1 =Lib.lerp(e.sel1 ,e.selected?1f:0f,dt*12);
            e.sel2 =Lib.lerp(e.sel2 ,e.selected?1f:0f,dt*12);
        }

        // sidebar collapse + flag glow
        S.collapse=Lib.smooth(S.collapse,sidebarCollapsed?1f:0f,dt,11);
        S.flagGlow=Lib.smooth(S.flagGlow,hoverHeader?1f:0f,dt,14);
        S.sideW=Lib.lerp(230,64,Lib.easeInOutCubic(S.collapse));

        // gamemodes state machine, only meaningful on module pages
        boolean mods=S.page<6;
        if(mods){
            ModulesPage.P.gamemodeAnim=Lib.lerp(ModulesPage.P.gamemodeAnim,ModulesPage.P.gamemodes?1f:0f,dt*8);
            ModulesPage.P.gmBtnHover=Lib.lerp(ModulesPage.P.gmBtnHover,hoverGmBtn?1f:0f,dt*10);
            for(i=0;i<6;i++){
                modeSel[i] =Lib.lerp(modeSel[i] ,ModulesPage.P.gamemode==i?1f:0f,dt*8);
                modeHover[i]=Lib.lerp(modeHover[i],(hoverMode==i&&ModulesPage.P.gamemode!=i)?1f:0f,dt*10);
            }
            if(ModulesPage.P.detailT<.999f){ModulesPage.P.viewAnim=Lib.lerp(ModulesPage.P.viewAnim,ModulesPage.P.grid?1f:0f,dt*10);
                for(i=0;i<2;i++)ModulesPage.P.viewHover[i]=Lib.lerp(ModulesPage.P.viewHover[i],(hoverView==i&&(ModulesPage.P.grid?1:0)!=i)?1f:0f,dt*10);}
            float max=layout().max;
            if(scrollTarget>max)scrollTarget=max;if(ModulesPage.P.scroll>max)ModulesPage.P.scroll=max;
        }

        // global search
        buildResults();
        if(results.isEmpty())searchSel=-1;else if(searchSel>=results.size())searchSel=results.size()-1;
        if(S.searchFocused)searchAlpha=Lib.smooth(searchAlpha,1f,dt,16);
        else{searchAlpha=Lib.smooth(searchAlpha,0f,dt,16);if(searchAlpha<.001f){searchAlpha=0;searchSel=-1;}}
        searchScrollCur=Lib.smooth(searchScrollCur,searchScrollTarget,dt,14);
        S.searchFocus=Lib.smooth(S.searchFocus,S.searchFocused?1f:0f,dt,14);
        if(S.searchFocused){caretT+=dt;if(caretT>=.53f){caretT=0;caretOn=!caretOn;}}
        float tg=searchPopupTarget();
        if(searchAlpha<.01f)searchPopupH=tg;
        else{searchPopupH=Lib.smooth(searchPopupH,tg,dt,20);if(Math.abs(searchPopupH-tg)<.5f)searchPopupH=tg;}

        // Update background pages

        SettingsPage.update(dt);
        KeybindsPage.update(dt);
        SocialsPage.update(dt);
        ConfigsPage.update(dt);
        CreateConfigPage.update(dt);

        WidgetsPage.update(dt);
    }

    // ════════════════════════════════════════════════════════════════════════
    //  INPUT (hover + click dispatch)
    // ════════════════════════════════════════════════════════════════════════
    private static float clampTo(float v, float max){float a=Math.min(v,max);return a<0?0:Math.min(max,v);}

    // ── search ──────────────────────────────────────────────────────────────
    static boolean matches(String name){String q=Ui.S.search;return q.isEmpty()||name.toLowerCase().contains(q.toLowerCase());}
    static void buildResults(){
        results.clear();if(Ui.S.search.isEmpty())return;
        for(int c=0;c<Ui.CATS.length;c++){List<ModulesPage.Mod>l=modsOf(c);for(int m=0;m<l.size();m++)if(matches(l.get(m).name)){
            Result r=new Result();r.type=0;r.title=l.get(m).name;r.label=Ui.CATS[c];r.page=c;r.idx=m;r.sub=-1;results.add(r);}}
        String[] cf={"Public configs","Personal configs","Create config"};
        int i;
        for(i=0;i<3;i++)if(matches(cf[i])||matches("configs")){Result r=new Result();r.type=1;r.title=cf[i];r.label="Configs";r.page=8;r.idx=-1;r.sub=i;results.add(r);}
        for(i=0;i<Ui.S.general.length;i++)if(matches(Ui.S.general[i].name)){Result r=new Result();r.type=2;r.title=Ui.S.general[i].name;r.label="Category";r.page=i+6;r.idx=-1;r.sub=-1;results.add(r);}
        for(i=0;i<Ui.S.cats.length;i++)   if(matches(Ui.S.cats[i].name)   ){Result r=new Result();r.type=2;r.title=Ui.S.cats[i].name;   r.label="Module Category";r.page=i;r.idx=-1;r.sub=-1;results.add(r);}
    }
    /** height of the results with their category and page headers, before the popup's clamp */
    static float searchContentH(){
        float h=0;boolean first=true;int lastType=0,lastP=-1;
        for(Result r:results){if(first||r.type!=lastType){h+=26;lastType=r.type;lastP=-1;first=false;}if(r.type==0&&r.page!=lastP){h+=22;lastP=r.page;}h+=46;}
        return h;
    }
    static float searchPopupTarget(){
        float h=searchContentH();
        if(results.isEmpty())h+=120;
        return Math.min(440,Math.max(90,h+24));
    }
    static float[] searchRect(){return new float[]{740,86,350,searchPopupH};}
    static int hitResult(float mx,float my){
        if(searchAlpha<.1f||results.isEmpty())return -1;
        float sy=86-(float) Math.pow(1-searchAlpha,3)*8+12;
        float ax=748,bx=1082;
        if(mx<ax||mx>bx||sy>my||my>sy+searchPopupH-24)return -1;
        float cy=sy-searchScrollCur;boolean first=true;int lastType=0,lastP=-1;
        for(int i=0;i<results.size();i++){Result r=results.get(i);
            if(first||r.type!=lastType){cy+=26;lastType=r.type;lastP=-1;first=false;}
            if(r.type==0&&r.page!=lastP){cy+=22;lastP=r.page;}
            if(my>=cy&&cy+46>my&&mx>=752&&mx<=758+320){return i;}
            cy+=46;}
        return -1;
    }
    static void followSel(){
        if(searchSel<0||searchSel>=results.size())return;
        float top=0;boolean first=true;int lastType=0,lastP=-1;
        for(int i=0;i<results.size();i++){Result r=results.get(i);
            if(first||r.type!=lastType){top+=26;lastType=r.type;lastP=-1;first=false;}
            if(r.type==0&&r.page!=lastP){top+=22;lastP=r.page;}
            if(i==searchSel)break;top+=46;}
        float vh=searchPopupTarget()-24;
        if(top<searchScrollTarget)searchScrollTarget=Math.max(0,top-26);else if(top+46>searchScrollTarget+vh)searchScrollTarget=top+46-vh;
    }
    static void clearSearch(){Ui.S.searchFocused=false;Ui.S.search="";searchSel=-1;searchScrollCur=0;searchScrollTarget=0;}

    /** Closes every popup and ends text / hex editing. */
    static void resetPopups(){ ddOpen=false;msOpen=false;cpOpen=false;textEdit=false;textSetting=null;cpHexEdit=false;}

    static void deselectAll(){}
    /** Activate a search result: switch page and open the module or config sub-page. */
    static void activateResult(Result r){
        ModulesPage.St p=ModulesPage.P;
        resetPopups();
        if(r.type==0){
            switchPage(r.page);
            ModulesPage.Mod m=mod(r.page,r.idx);if(m!=null){openDetail(m);
                List<int[]>e=entries();int k=-1;for(int i=0;i<e.size();i++)if(e.get(i)[0]==r.page&&e.get(i)[1]==r.idx){k=i;break;}
                float to=0;if(k!=-1){Layout lay=layout(e);float off=lay.hdr[k]<0?0:30;float s=p.scroll+lay.r[k][1]-152-off;to=Math.min(s,lay.max)<0?0:Math.min(lay.max,s);}
                p.scroll=to;scrollTarget=to;}
        }else if(r.type==1){switchPage(r.page);p.scroll=0;scrollTarget=0;ConfigsPage.setTab(configsSubPage=r.sub);}
        else{switchPage(r.page);p.scroll=0;scrollTarget=0;}
    }

    /** Wipe per-card transient hover/press animations used when a layout/mode change makes them stale. */
    static void resetCardAnims(){for(ModulesPage.Mod m:ModulesPage.P.mods){ m.hoverLift=0;m.glow=0;m.press=0;}}
    /** Kick off a fresh page fade-in (themes + modules). */
    static void startEnter(){ModulesPage.P.enterA=0;ModulesPage.P.enterB=0;enterAnimating=true;}

    /** Switch to a page: closes the detail panel, clears card anims and starts the fade-in. */
    static void switchPage(int page){
        Ui.State S=Ui.S;
        if(S.page!=page){
            prevPage=S.page;              // capture the page we're leaving for the exit fade
            startEnter();
            resetCardAnims();
            if(openCat>=0){closeDetail();ModulesPage.P.detailT=0f;openCat=-1;openIdx=-1;}
            S.page=page;if(page<6)ModulesPage.P.cat=page;
        }
    }
    /** Switch to page, or to the category when page is -1. */
    static void selectPage(int page,int cat){switchPage(page==-1?cat:page);}
    static boolean in(float x,float y,float w,float h){return incl(x,y,w,h);}

    // ── detail open / close ─────────────────────────────────────────────────
    static void openDetail(ModulesPage.Mod m){
        int c=catOf(m),i=modIdx(m);if(c<0||i<0)return;
        openCat=c;openIdx=i;detailOpen=true;
        DetailPage.D.mod=m;DetailPage.D.settings=Data.settingsFor(m.name);
        Data.seedMulti(DetailPage.D.settings);
        for(DetailPage.Setting s:DetailPage.D.settings) if(isEnabledName(s)) s.bval=m.enabled;
        DetailPage.D.scroll=0;detailScrollTarget=0;
    }
    static void closeDetail(){
        detailOpen=false;hoverBack=false;
        if(capturing&&capSetting!=null){capSetting.key=capPrevKey;capSetting.toggleMode=capPrevToggle;}
        capturing=false;capSetting=null;capPrevKey=0;capPrevToggle=false;
        dragSetting=null;rangeDragLo=false;rangeDragHi=false;
        textEdit=false;textSetting=null;
        ddOpen=false;ddSetting=null;
        msOpen=false;msSetting=null;
        cpOpen=false;cpSetting=null;cpHexEdit=false;cpDragSV=false;cpDragHue=false;cpDragAlpha=false;
        DetailPage.D.hoverRow=-1;
    }

    static void toggleModule(ModulesPage.Mod m){
        boolean was = m.enabled;
        m.enabled = !was;
        if (m.live != null) m.live.setEnabled(m.enabled);
        snd(was?"pop3":"pop2");
        if(DetailPage.D.mod==m) for(DetailPage.Setting s:DetailPage.D.settings) if(isEnabledName(s)) s.bval=m.enabled;
        listener.settingChanged(catOf(m), modIdx(m), 0);
    }
    public static int enabledCount(int c){int n=0;for(ModulesPage.Mod m:modsOf(c))if(m.enabled)n++;return n;}

    static void onMouseMove(){
        Ui.State S=Ui.S;ModulesPage.St p=ModulesPage.P;
        float x=X,y=Y;
        if(searchAlpha>.1f){if(!results.isEmpty()){int r=hitResult(x,y);if(r!=-1){int prevSel=searchSel;searchSel=r;if(prevSel!=r)snd("hover");return;}}
            float[]rc=searchRect();if(incl(rc[0],rc[1],rc[2],rc[3])){hoverSidebar=-1;ModulesPage.P.hoverCard=-1;return;}}
        //Hover for sidebar
        boolean wasHeader=hoverHeader;hoverHeader=!(x<18||sideW()+14-4<x||y<18 || y>60);if(!wasHeader&&hoverHeader)snd("hover");
        float bx=sideW()+14-12;int prev=hoverSidebar;hoverSidebar=-1;float yy=130;
        for(int i=0;i<S.cats.length;i++,yy+=44)if(!(x<26||bx<x||y<yy ||yy+40<y)){hoverSidebar=i;break;}
        if(hoverSidebar==-1){yy+=30+35;for(int i=0;i<S.general.length;i++,yy+=44)if(!(x<26||bx<x||y<yy ||yy+40<y)){if(prev!=100+i)snd("hover");hoverSidebar=100+i;break;}}else{if(prev!=hoverSidebar)snd("hover");}

        //Hover for horizontal gamemodes
        boolean mods=S.page<6;
        boolean prevGmBtn=hoverGmBtn;int prevMode=hoverMode;hoverGmBtn=false;hoverMode=-1;
        if(mods){
            float[]P=panel();if(incl(P[4],P[5],P[6],P[7]))hoverGmBtn=true;
            if(p.gamemodeAnim>.7f&& !detailOpenNow()) {float[][]R=stripRects();for(int i=0;i<R.length;i++)if(incl(R[i][0],R[i][1],R[i][2],R[i][3])){hoverMode=i;break;}}
            if(prevGmBtn!=hoverGmBtn&&hoverGmBtn)snd("hover");if(prevMode!=hoverMode&&hoverMode!=-1)snd("hover");}
        //Hover for list/grid view toggle
        hoverView=-1;float[]vr;
        if(mods&&!detailOpenNow()&&X>=(vr=viewRect())[0]&&vr[0]+vr[2]*2>X&&Y>=vr[1]&&vr[1]+vr[3]>=Y){int vi=(int) ((X-vr[0])/vr[2]);if(vi<0)vi=0;if(vi>1)vi=1;hoverView=vi;}

        int prevCard=p.hoverCard,prevRow=DetailPage.D.hoverRow;
        p.hoverCard=-1;DetailPage.D.hoverRow=-1;hoverBack=false;
        if(mods){
            if(!detailOpenNow()){List<int[]>e=entries();Layout lay=layout(e);
                for(int i=0;i<e.size();i++){float[]r=lay.r[i];
                    if(x>=r[0]&&r[0]+r[2]>=x&&y>=r[1]&&r[1]+r[3]>=y){if(y<30||y>700)break;p.hoverCard=i;if(prevCard!=p.hoverCard)snd("hover");break;}}}
            else{
                p.hoverCard=openIdx;float[]P=panel();
                hoverBack=x>=P[4]-4&&P[6]+P[4]+4>=x&&y>=P[5]-4&&P[7]+P[5]+4>=y;
                if(y>P[11]&&!(x<P[0])&&!(P[2]+P[0]<x)){float ry=P[11]+14-DetailPage.D.scroll;int r=0;
                    for(DetailPage.Setting s:DetailPage.D.settings){if(isEnabledName(s))continue;if(!s.visible)continue;
                        if(y>=ry&&54+ry>y){DetailPage.D.hoverRow=r;if(prevRow!=r)snd("hover");break;}ry+=54;r++;}}}}

        if(dragSetting!=null&&mods)dragUpdate();
        if(cpUpdateDrag()){} else{
        // popup hover indices
        int prevDd=ddHover,prevMs=msHover;ddHover=-1;
        if(ddOpen&&ddSetting!=null&&mods&&ddSetting.type==6)ddHover=listHover(ddSetting,ddSetting.opts.length,prevDd);
        msHover=-1;
        if(msOpen&&msSetting!=null&&mods&&msSetting.type==7)msHover=listHover(msSetting,msSetting.opts.length,prevMs);}
        ThemesPage.hover=-1;
        if(S.page==7)for(int i=0;i<Theme.NAMES.length;i++){float tx=px()+(i%3)*260,ty=110+(i/3)*140-ThemesPage.scroll;if(x>=tx&&tx+240>=x&&y>=ty&&ty+120>=y&&y>=105&&y<=685){if(ThemesPage.hover!=i)snd("hover");ThemesPage.hover=i;break;}}
    }
    private static boolean detailOpenNow(){return openCat>=0&&detailOpen;}
    private static int listHover(DetailPage.Setting s,int n,int prev){
        int row=vis().indexOf(s);if(row<0)return-1;
        float[]P=panel();float ax=P[2]+P[0]-160,w=140,rowH=28,ry=popupY(row,n*rowH),bottom=P[3]+P[1];
        for(int i=0;i<n;i++){float yy=i*rowH+ry;if(X>=ax&&ax+w>=X&&Y>=yy&&yy+rowH>=Y&&Y>=P[11]&&bottom>=Y){if(prev!=i)snd("hover");return i;}}
        return-1;
    }
    private static void dragUpdate(){
        DetailPage.Setting s=dragSetting;long now=clock.getAsLong();
        float tx=pw()+px()-200-128,t=(X-tx)/200f;
        if(s.type==5){
            t = Math.min(1, t); if (t < 0) t = 0;
            float nlo=s.lo,nhi=s.hi, min=s.rmin,max=s.rmax;
            float val=min+t*(max-min);float na=nlo;float nb=nhi;
            if(rangeDragLo){float v=Math.max(min,Math.min(val,max));if(v<=nhi){s.lo=v;na=v;nb=nhi;}else{s.hi=v;rangeDragLo=false;rangeDragHi=true;s.lo=nhi;na=nhi;nb=v;}}
            else if(rangeDragHi){float v=Math.min(val,max);if(min>v)v=min;if(nlo<=v){s.hi=v;na=nlo;nb=v;}else{s.hi=nlo;s.lo=v;rangeDragHi=false;rangeDragLo=true;na=v;nb=nlo;}}
            if((na!=nlo||nb!=nhi)&&now-lastSliderSound>=40){snd("pop");lastSliderSound=now;}
        }else{t=Math.min(1,t);if(t<0)t=0;if(s.type==3){float a=s.fval;s.fval=s.fmin+t*(s.fmax-s.fmin);if(Math.abs(s.fval-a)<.01f)return;}else if(s.type==4){int a=s.ival;s.ival=(s.imin+(int) (t*(s.imax-s.imin)));if(s.ival==a)return;}else return;
            if(now-lastSliderSound>=40){snd("pop");lastSliderSound=now;}}
    }

    // ── picker helpers ──────────────────────────────────────────────────────
    static float[] cpGeom() { return cpGeom(cpSetting); }
    static float[] cpGeom(DetailPage.Setting s) {
        int row = vis().indexOf(s);
        float[] P = panel(); float pw = 220, ph = 258;
        float x0 = P[0] + P[2] - 76 - pw + 24, y0 = popupY(row, ph);
        float sx = x0 + 12, sy = y0 + 12;
        float hx = sx + 170 + 8;
        float barY = sy + 170 + 10;
        float hexY = barY + 16 + 10;
        float hexX = sx + 28 + 8;
        return new float[]{sx, sy, hx, barY, hexY, hexX, x0, y0};
    }
    private static boolean cpValid(){return cpOpen&&cpSetting!=null&&cpSetting.type==2&&vis().contains(cpSetting);}
    private static void applyHsv() {
        cpSetting.color = hsv2rgb(cpHue, cpSat, cpVal, cpAlpha);
        setHex(cpSetting.color); Data.push(cpSetting);
    }
    private static boolean cpUpdateDrag(){
        if(!cpValid())return false;
        if(!cpDragSV&&!cpDragHue&&!cpDragAlpha)return false;
        float[]g=cpGeom();
        if(cpDragSV){cpSat=clamp01((X-g[0])/170);cpVal=clamp01(1-(Y-g[1])/170);applyHsv();return true;}
        if(cpDragHue){float h=(Y-g[1])/170*360;cpHue=h<0?0:Math.min(h,360);applyHsv();return true;}
        cpAlpha=clamp01((X-g[0])/196);applyHsv();return true;
    }
    static float[] hsv2rgb(float h,float s,float v,float a){
        float c=s*v,x=(float)((1-Math.abs(h/60.0%2.0-1))*c),r=0,g=0,b=0;
        if(h<60){r=c;g=x;}else if(h<120){r=x;g=c;}else if(h<180){g=c;b=x;}
        else if(h<240){g=x;b=c;}else if(h<300){r=x;b=c;}else{r=c;b=x;}
        float m=v-c;return new float[]{r+m,g+m,b+m,a};
    }
    static float[] rgb2hsv(float r,float g,float b){
        float max=Math.max(r,Math.max(g,b)),min=Math.min(r,Math.min(g,b)),d=max-min,h,s;
        if(max==0){h=0;s=0;}else{s=d/max;if(d==0)h=0;else{
                if(max==r)h=(g-b)/d%6;else if(max==g)h=(b-r)/d+2;else h=(r-g)/d+4;h*=60;if(h<0)h+=360;}}
        return new float[]{h,s,max};
    }
    static void loadPicker(DetailPage.Setting s){float[]c=s.color;float[]hsv=rgb2hsv(c[0],c[1],c[2]);cpHue=hsv[0];cpSat=hsv[1];cpVal=hsv[2];cpAlpha=c[3];setHex(c);}
    static void setHex(float[]c){
        int ri=(int) (c[0]*255+.5f),gi=(int) (c[1]*255+.5f),bi=(int) (c[2]*255+.5f),ai=(int) (c[3]*255+.5f);
        cpHex.setLength(0);cpHex.append(ai>=255?String.format("#%02X%02X%02X",ri,gi,bi):String.format("#%02X%02X%02X%02X",ri,gi,bi,ai));
    }
    static float[] parseHex(String t){
        if(t.isEmpty())return null;if(t.charAt(0)=='#')t=t.substring(1);
        if(t.length()!=6&&t.length()!=8)return null;
        try{int r=Integer.parseInt(t.substring(0,2),16),g=Integer.parseInt(t.substring(2,4),16),b=Integer.parseInt(t.substring(4,6),16);
            int a=t.length()==8?Integer.parseInt(t.substring(6,8),16):255;return new float[]{r/255f,g/255f,b/255f,a/255f};}
        catch(NumberFormatException e){return null;}
    }
    private static void closePicker(){cpOpen=false;cpSetting=null;cpHexEdit=false;cpDragSV=false;cpDragHue=false;cpDragAlpha=false;}

    // ════════════════════════════════════════════════════════════════════════
    //  MOUSE / KEY EVENTS (the host must funnel input here)
    // ════════════════════════════════════════════════════════════════════════
    public static void mouseDown(int button) {
        if (!active) return;
        syncMouse();
        if (WidgetsPage.click(button)) return;

        // While the keybinds page is capturing, mouse buttons 2-4 go to it.
        if (Ui.S.page == 10 && KeybindsPage.capturing && (button >= 2 && button <= 4)) {
            KeybindsPage.click(button); return;
        }

        switch (button) {
            case 0: lDown(); break;
            case 1: rDown(); break;
            case 2: assignMouseKey(9997); break;
            case 3: assignMouseKey(9996); break;
            case 4: assignMouseKey(9995); break;
        }
    }
    private static void assignMouseKey(int code) {
        if (!capturing || capSetting == null || Ui.S.page >= 6) return;
        capSetting.key = code;
        if (capPrevKey <= 0) capSetting.toggleMode = true;
        dirty(capSetting); endCapture(); snd("pop");
    }
    private static void endCapture(){ capturing=false;capSetting=null;capPrevKey=0;capPrevToggle=false; }

    private static void lDown() {
        Ui.State S=Ui.S;ModulesPage.St p=ModulesPage.P;
        down=true;
        float x=X,y=Y;
        //Search box
        if(S.page<6&&x>=760&&x<=760+310&&y>=42&&y<=42+36){snd("pop");if(!S.searchFocused){S.search="";searchSel=-1;searchScrollCur=0;searchScrollTarget=0;}S.searchFocused=true;textEdit=false;textSetting=null;return;}
        if(searchAlpha>.2f){int r=hitResult(x,y);if(r>=0&&r<results.size()){snd("pop2");Result res=results.get(r);activateResult(res);clearSearch();return;}
            float[]rc=searchRect();if(incl(rc[0],rc[1],rc[2],rc[3]))return;}
        S.searchFocused=false;
        float bx=sideW()+14;

        //Sidebar Checks

        if(x>=18&&bx-4>=x&& y>=18 && y<=60){sidebarCollapsed=!sidebarCollapsed;snd("pop");return;}
        if(y<30&&y!=0&&x>bx){windowDragging=true;return;}

        float right=bx-12,yy=130;
        for(int i=0;i<S.cats.length;i++,yy+=44)if(!(x<26||right<x||y<yy ||yy+40<y)){if(S.page==i&&!p.gamemodes)return;
            prevPage=S.page;startEnter();resetCardAnims();
            if(openCat>=0){closeDetail();p.detailT=0;openCat=-1;openIdx=-1;}textEdit=false;textSetting=null;
            S.page=i;p.cat=i;p.scroll=0;scrollTarget=0;p.gamemodes=false;snd("pop");return;}
        yy+=30+35;for(int i=0;i<S.general.length;i++,yy+=44)if(!(x<26||right<x||y<yy ||yy+40<y)){
            prevPage=S.page;startEnter();resetCardAnims();
            if(openCat>=0){closeDetail();p.detailT=0;openCat=-1;openIdx=-1;}textEdit=false;textSetting=null;
            S.page=6+i;p.gamemodes=false;snd("pop");ThemesPage.scroll=0;themeScrollTarget=0;return;}

        // Key assignment
        if(capturing&&capSetting!=null&&S.page<6){
            boolean clicked=false;
            if(detailOpenNow()&&vis().contains(capSetting)&&capSetting.type==0){float[]g=keyGeom(vis().indexOf(capSetting));clicked=x>=g[8]&&g[8]+116>x&&y>=g[9]&&g[9]+28>y;}
            if(clicked){capSetting.key=9999;capSetting.toggleMode=false;dirty(capSetting);snd("pop2");}else{capSetting.key=capPrevKey;capSetting.toggleMode=capPrevToggle;dirty(capSetting);snd("pop3");}
            endCapture();return;}

        if(S.page>=6){pageClick(0);return;}

        // Dropdowns
        if(ddOpen&&ddSetting!=null){
            if(ddHover>=0&&ddHover<ddSetting.opts.length){ddSetting.sval=ddSetting.opts[ddHover];Data.applyVisibility(DetailPage.D.settings);dirty(ddSetting);snd("pop");}
            else{snd("dropdown");}
            ddOpen=false;ddSetting=null;return;}
        if(msOpen&&msSetting!=null){
            if(msHover>=0){boolean[]f=multiFlags(msSetting);if(msHover<f.length)f[msHover]=!f[msHover];dirty(msSetting);snd("pop");return;}
            snd("dropdown");
            msOpen=false;msSetting=null;return;}
        if(cpOpen&&cpSetting!=null){
            if(!cpValid()){closePicker();return;}
            float[]g=cpGeom();
            if(x<g[6]||g[6]+220<x||y<g[7]||g[7]+258<y){snd("dropdown");closePicker();return;}
            if(x>=g[0]&&g[0]+170>=x&& y>=g[1]&&g[1]+170>=y){cpDragSV=true;cpSat=clamp01((x-g[0])/170);cpVal=clamp01(1-(y-g[1])/170);applyHsv();snd("pop");return;}
            if(x>=g[2]&&g[2]+18>=x&& y>=g[1]&&g[1]+170>=y){cpDragHue=true;float h=(y-g[1])/170*360;cpHue=h<0?0:Math.min(h,360);applyHsv();snd("pop");return;}
            if(x>=g[0]&&g[0]+196>=x&& y>=g[3]&&g[3]+16>=y){cpDragAlpha=true;cpAlpha=clamp01((x-g[0])/196);applyHsv();snd("pop");return;}
            if(x>=g[5]&&g[5]+160>=x&& y>=g[4]&&g[4]+28>=y){cpHexEdit=true;snd("pop");return;}
            cpHexEdit=false;return;
        }

        // Module page: gamemodes strip + view menu + cards + detail
        if(!detailOpenNow()){
            float[]P=panel();
            if(incl(P[4],P[5],P[6],P[7])){p.gamemodes=!p.gamemodes;if(p.gamemodes)p.gamemode=0;if(openCat>=0){closeDetail();p.detailT=0;openCat=-1;openIdx=-1;}resetCardAnims();startEnter();p.scroll=0;scrollTarget=0;snd("pop");return;}
            if(p.gamemodeAnim>.5f){float[][]R=stripRects();for(int i=0;i<R.length;i++)if(x>=R[i][0]&&R[i][0]+R[i][2]>=x&&y>=R[i][1]&&R[i][1]+R[i][3]>=y){gmClicks++;if(p.gamemode==i)return;p.gamemode=i;if(openCat>=0){closeDetail();p.detailT=0;openCat=-1;openIdx=-1;}resetCardAnims();startEnter();p.scroll=0;scrollTarget=0;snd("pop");return;}}
            float[]vr;
            if(x>=(vr=viewRect())[0]&&vr[0]+vr[2]*2>x&&y>=vr[1]&&vr[1]+vr[3]>=y){int vi=(int) ((x-vr[0])/vr[2]);if(vi<0)vi=0;if(vi>1)vi=1;if(vi==(p.grid?1:0))return;p.grid=vi==1;if(openCat>=0){closeDetail();p.detailT=0;openCat=-1;openIdx=-1;}resetCardAnims();startEnter();float m=layout().max;scrollTarget=Math.min(scrollTarget,m)<0?0:Math.min(m,scrollTarget);p.scroll=Math.min(p.scroll,m)<0?0:Math.min(m,p.scroll);snd("pop");return;}

            List<int[]>e=entries();Layout lay=layout(e);
            for(int i=0;i<e.size();i++){float[]r=lay.r[i];
                if(x>=r[0]&&r[0]+r[2]>=x&&y>=r[1]&&r[1]+r[3]>=y&&y>=30){int[]en=e.get(i);cardHoverSet(en);
                    float toggleX=r[0]+r[2]-60,toggleY=r[1]+(p.grid?14:30);ModulesPage.Mod m=mod(en[0],en[1]);if(m==null)return;
                    if(x<toggleX||toggleX+44<x||y<toggleY ||toggleY+24<y){snd("pop");openDetail(m);snd("woosh");}else toggleModule(m);return;}}
            return;
        }

        float[]P=panel();ModulesPage.Mod m=mod(openCat,openIdx);
        if(x>=P[4]-4&&P[6]+P[4]+4>=x&&y>=P[5]-4&&P[7]+P[5]+4>=y){closeDetail();snd("pop3");return;}
        float tx=P[0]+P[2]-20-44,ty=P[8]+1;
        if(m!=null&&x>=tx&&tx+44>=x&&y>=ty&&ty+24>=y){toggleModule(m);return;}
        detailRowClick();
    }

    private static void cardHoverSet(int[]en){Ui.State S=Ui.S;if(ModulesPage.P.gamemodes&&S.page!=en[0]){S.page=en[0];ModulesPage.P.cat=en[0];ModulesPage.P.hoverCard=en[1];}else ModulesPage.P.hoverCard=en[1];}
    private static void pageClick(int button){
        int pg=Ui.S.page;
        if(pg==6)SettingsPage.click(button);
        else if(pg==7){if(ThemesPage.hover>=0){setTheme(ThemesPage.hover);snd("pop");}}
        else if(pg==8){ if(!ConfigsPage.click(button))CreateConfigPage.click(button);}
        else if(pg==9)SocialsPage.click(button);
        else if(pg==10)KeybindsPage.click(button);
    }
    static void setTheme(int idx){if(idx<0||idx>=Theme.NAMES.length||idx==Theme.active)return;themePrev=Theme.active;themeFade=0;themeFading=true;Theme.active=idx;}

    /** Keybind row geometry: [x, y, 96, 28, holdX0, holdX1, toggleX0, toggleX1, keyButtonX, keyButtonY]. */
    private static float[] keyGeom(int row){
        float[]P=panel();float rightX=P[0]+P[2]-20,ry=rowY(row),y=ry+13,x1=rightX-228;
        return new float[]{x1,y,96,28, x1, x1+48, x1+48, x1+96, rightX-116, y};
    }
    private static void detailRowClick(){
        float[]P=panel();float x=X,y=Y;
        if(y<=P[11]||x<P[0]||P[0]+P[2]<x)return;
        List<DetailPage.Setting>vs=vis();float ry=P[11]+14-DetailPage.D.scroll;
        for(int ri=0;ri<vs.size();ri++,ry+=54){
            DetailPage.Setting s=vs.get(ri);if(y<ry||ry+54<=y)continue;
            float rightX=P[0]+P[2]-20;
            switch(s.type){
                case 0:{float[]g=keyGeom(ri);
                    boolean onKey=x>=g[4]&&g[5]>x&&y>=g[1]&&g[1]+28>y, onTog=x>=g[6]&&g[7]>x&&y>=g[1]&&g[1]+28>y;
                    if(onKey){if(s.key==0){listener.toast("Assign a key first");snd("pop3");} else {if(!s.toggleMode)return;s.toggleMode=false;dirty(s);snd("pop");}}
                    else if(onTog){if(s.key==0){listener.toast("Assign a key first");snd("pop3");} else if(s.key==9998||s.key==9999){listener.toast("Toggle not available for mouse buttons");snd("pop3");} else {if(s.toggleMode)return;s.toggleMode=true;dirty(s);snd("pop");}}
                    else if(x>=g[8]&&g[8]+116>x&&y>=g[9]&&g[9]+28>y){capPrevKey=s.key;capPrevToggle=s.toggleMode;capSetting=s;capturing=true;dirty(s);snd("pop");}
                    return;}
                case 1:{float ty=ry+16;if(!(x<rightX-44)&&!(rightX<x)&&!(y<ty)&&!(ty+22<y)){s.bval=!s.bval;dirty(s);snd("pop");}return;}
                case 2:{float cx=rightX-56,cy=ry+13;if(!(x<cx)&&!(cx+56<x)&&!(y<cy)&&!(cy+28<y)){if(cpOpen&&cpSetting==s){snd("dropdown");closePicker();}else{snd("dropdown");ddOpen=false;msOpen=false;cpSetting=s;cpOpen=true;cpHexEdit=false;loadPicker(s);dirty(s);}}return;}
                case 3:case 4:{float sx=rightX-308;
                    if(x<sx||sx+200<x||y<ry+17 ||ry+37<y)return;
                    dragSetting=s;float t=Math.min(1,(x-sx)/200);if(t<0)t=0;
                    if(s.type==3)s.fval=s.fmin+t*(s.fmax-s.fmin);else s.ival=(s.imin+(int) (t*(s.imax-s.imin)));
                    dirty(s);snd("pop");return;}
                case 5:{float sx=rightX-308,w=200;float k1=sx+(s.lo-s.rmin)/(s.rmax-s.rmin)*w,k2=sx+(s.hi-s.rmin)/(s.rmax-s.rmin)*w;
                    if(y<ry+17 ||ry+37<y)return;float d1=Math.abs(x-k1),d2=Math.abs(x-k2);if(d1>15&&d2>15)return;
                    dragSetting=s;rangeDragLo=d2>d1;rangeDragHi=d2<=d1;dirty(s);snd("pop");return;}
                case 6:{float bx=rightX-140,by=ry+13,bw=140,bh=28;if(x<bx||bx+bw<x||y<by ||by+bh<y||s.opts.length==0)return;
                    int idx=0;for(int i=0;i<s.opts.length;i++)if(s.opts[i].equals(s.sval)){idx=i;break;}s.sval=s.opts[(idx+1)%s.opts.length];Data.applyVisibility(DetailPage.D.settings);dirty(s);snd("pop");return;}
                case 7:{float bx=rightX-140,by=ry+13;if(x<bx||bx+140<x||y<by ||by+28<y||s.opts.length==0)return;
                    if(msOpen&&msSetting==s){snd("dropdown");msOpen=false;msSetting=null;}else{snd("dropdown");ddOpen=false;ddSetting=null;cpOpen=false;cpSetting=null;cpHexEdit=false;msSetting=s;msOpen=true;}dirty(s);return;}
                case 8:{float bx=rightX-240,by=ry+13;if(x<bx||rightX<x||y<by ||by+28<y)return;textSetting=s;textEdit=true;textBuf.setLength(0);textBuf.append(s.sval==null?"":s.sval);dirty(s);snd("pop");return;}
            }
            return;
        }
    }

    private static void rDown() {
        Ui.State S=Ui.S;ModulesPage.St p=ModulesPage.P;
        int hr=DetailPage.D.hoverRow;
        List<DetailPage.Setting>vs;
        if(S.page<6&&p.hoverCard>=0&&hr>=0&&detailOpenNow()&&hr<(vs=vis()).size()){
            DetailPage.Setting s=vs.get(hr);
            if(s.type==6&&s.opts.length>0){if(ddOpen&&ddSetting==s){snd("dropdown");ddOpen=false;ddSetting=null;}else{snd("dropdown");msOpen=false;msSetting=null;cpOpen=false;cpSetting=null;cpHexEdit=false;ddSetting=s;ddOpen=true;dirty(s);}return;}
            if(s.type==0&&!capturing){ if(s.key!=0&&s.key!=9998&&s.key!=9999){ s.toggleMode=!s.toggleMode; dirty(s); snd("pop"); return;}}
            else if(s.type==7&&s.opts.length>0){
                if(msOpen&&msSetting==s){snd("dropdown");msOpen=false;msSetting=null;}else{snd("dropdown");ddOpen=false;ddSetting=null;cpOpen=false;cpSetting=null;cpHexEdit=false;msSetting=s;msOpen=true ;dirty(s);}
                return;
            }else if(s.type==2){
                if(cpOpen&&cpSetting==s){snd("dropdown");cpOpen=false;cpSetting=null;}else{snd("dropdown");ddOpen=false;msOpen=false;cpSetting=s;cpOpen=true ;loadPicker(s);}
                return;}
        }
        if(capturing&&capSetting!=null&&S.page<6)  {
            boolean hold=!capSetting.toggleMode; capSetting.key=9998; capSetting.toggleMode=false; dirty(capSetting);
            if(!hold)listener.toast("Mode set to Hold (Toggle not available for mouse buttons)");
            endCapture(); snd("pop");
            return;
        }
        if(S.page<6&&!detailOpenNow()&&p.hoverCard>=0){
            int k=p.hoverCard;List<int[]>e=entries();if(k<e.size()){
                int[]en=e.get(k);if(p.gamemodes&&S.page!=en[0]){S.page=en[0];p.cat=en[0];}ModulesPage.Mod m;if((m=mod(en[0],en[1]))!=null){openDetail(m);snd("pop");snd("woosh");}}
            return;}
        if(S.page>=6)pageClick(1);
    }

    public static void mouseUp(int button) {
        if (!active) return;
        if (button != 0) return;
        syncMouse(); down=false;windowDragging=false;
        if(dragSetting!=null){dirty(dragSetting);dragSetting=null;rangeDragLo=false;rangeDragHi=false;}
        if(cpDragSV||cpDragHue||cpDragAlpha){dirty(cpSetting);cpDragSV=false;cpDragHue=false;cpDragAlpha=false;}
    }

    public static void scroll(double dy) {
        if (!active) return;
        syncMouse();
        if (WidgetsPage.scroll(dy)) return;
        Ui.State S=Ui.S;float step=(float)dy*40;
        if(searchAlpha>.2f&&!results.isEmpty()){float h=searchPopupH;float max=Math.max(0,searchContentH()-(h-24));searchScrollTarget-=step;searchScrollTarget=searchScrollTarget<0?0:Math.min(searchScrollTarget,max);return;}
        if(S.page==7){ themeScrollTarget-=step;float m=(Theme.NAMES.length+2)/3*(116+24)-20-575;if(m<0)m=0;themeScrollTarget=Math.min(themeScrollTarget,m)<0?0:Math.min(m,themeScrollTarget);return;}
        if(S.page<6){
            if(detailOpenNow()){float max=panel()[13];detailScrollTarget-=step;detailScrollTarget=Math.min(detailScrollTarget,max)<0?0:Math.min(max,detailScrollTarget); }
            else{scrollTarget-=step;Layout l=layout();float mult=Math.max(1,l.total/600f);scrollTarget-=mult*40*0.1f*(float)dy;scrollTarget=Math.min(scrollTarget,l.max)<0?0:Math.min(l.max,scrollTarget);}
            return;}
        if (S.page==6) SettingsPage.scroll(dy);
        else if (S.page==8) { if(!ConfigsPage.scroll(dy)) CreateConfigPage.scroll(dy); }
        else if (S.page==9) SocialsPage.scroll(dy);
        else if (S.page==10) KeybindsPage.scroll(dy);
    }

    /** Maps a GLFW key code to a Windows virtual-key code; 0 if unmapped. */
    public static int toVk(int g) {
        if (g >= 'A' && g <= 'Z') return g;           // GLFW A–Z == VK 'A'–'Z'
        if (g >= '0' && g <= '9') return g;           // GLFW 0–9 == VK '0'–'9'
        switch (g) {
            case 32: return 0x20;  // space
            case 39: return 0xDE;  // '
            case 44: return 0xBC;  // ,
            case 45: return 0xBD;  // -
            case 46: return 0xBE;  // .
            case 47: return 0xBF;  // /
            case 59: return 0xBA;  // ;
            case 61: return 0xBB;  // =
            case 91: return 0xDB;  // [
            case 92: return 0xDC;  // \
            case 93: return 0xDD;  // ]
            case 96: return 0xC0;  // ` grave
            case 256: return 0x1B; // esc
            case 257: return 0x0D; // enter
            case 258: return 0x09; // tab
            case 259: return 0x08; // backspace
            case 260: return 0x2D; // insert
            case 261: return 0x2E; // delete
            case 262: return 0x27; // →
            case 263: return 0x25; // ←
            case 264: return 0x28; // ↓
            case 265: return 0x26; // ↑
            case 266: return 0x21; // page up
            case 267: return 0x22; // page down
            case 268: return 0x24; // home
            case 269: return 0x23; // end
            case 280: return 0x14; // caps lock
            case 281: return 0x91; // scroll lock
            case 282: return 0x90; // num lock
            case 283: return 0x2C; // print screen
            case 284: return 0x13; // pause
            case 330: return 0x6E; // num .
            case 331: return 0x6F; // num /
            case 332: return 0x6A; // num *
            case 333: return 0x6D; // num -
            case 334: return 0x6B; // num +
            case 335: return 0x0D; // num enter
            case 340: return 0xA0; // left shift
            case 341: return 0xA2; // left ctrl
            case 342: return 0xA4; // left alt
            case 343: return 0x5B; // left super
            case 344: return 0xA1; // right shift
            case 345: return 0xA3; // right ctrl
            case 346: return 0xA5; // right alt
            case 347: return 0x5C; // right super
            case 348: return 0x5D; // menu
            default: break;
        }
        if (g >= 290 && g <= 313) return 0x70 + (g - 290); // GLFW F1-F24 == VK F1-F24
        if (g >= 320 && g <= 329) return 0x60 + (g - 320); // GLFW num 0-9 == VK NUMPAD0-9
        return 0;
    }

    public static void key(int glfwKey) {
        if (!active) return;
        syncMouse();
        if (WidgetsPage.key(glfwKey)) return;
        int vk = toVk(glfwKey);
        if (vk == 0) return;
        int pg = Ui.S.page;
        if (vk != menuKey && !textEdit && !capturing && !capturingMenuKey) {
            if (pg == 6 && SettingsPage.key(glfwKey)) return;
            if (pg == 8 && (ConfigsPage.key(glfwKey) || CreateConfigPage.key(glfwKey))) return;
            if (pg == 9 && SocialsPage.key(glfwKey)) return;
            if (pg == 10 && KeybindsPage.key(glfwKey)) return;
        }

        keyDown(vk);
        if (vk == 8 || vk == 13 || vk == 27) onChar(vk);
    }

    public static void typed(int cp) {
        if (!active) return;
        syncMouse();
        if (WidgetsPage.typed(cp)) return;
        int pg = Ui.S.page;
        if (textEdit || cpHexEdit || Ui.S.searchFocused) {
            onChar(cp); return;
        }
        if (pg == 6 && SettingsPage.typed(cp)) return;
        if (pg == 8 && (ConfigsPage.typed(cp) || CreateConfigPage.typed(cp))) return;
        if (pg == 9 && SocialsPage.typed(cp)) return;
        if (pg == 10 && KeybindsPage.typed(cp)) return;
        onChar(cp);
    }

    public static void escape() {
        if (WidgetsPage.escape()) return;
        keyDown(27);
        onChar(27);
    }

    // ── keyboard ────────────────────────────────────────────────────────────
    private static void commitText(){if(textSetting!=null&&vis().contains(textSetting)){textSetting.sval=textBuf.toString();dirty(textSetting);}}
    static void keyDown(int keyCode) {
        Ui.State S=Ui.S;
        if(keyCode==menuKey){snd("pop3");close = true;return;}
        if(S.searchFocused){
            if(keyCode==40&&!results.isEmpty()){searchSel=Math.min(results.size()-1,searchSel+1);if(searchSel<0)searchSel=0;followSel();snd("hover");return;}
            if(keyCode==38&&!results.isEmpty()){searchSel=searchSel-1>=0?searchSel-1:0;followSel();snd("hover");return;}
            if(keyCode==13&&searchSel>=0&&searchSel<results.size()){snd("pop2");activateResult(results.get(searchSel));clearSearch();return;}
            if(keyCode==27){snd("pop3");clearSearch();return;}
        }else if(keyCode==27&&textEdit){commitText();textEdit=false;textSetting=null;snd("pop3");return;}
        String clip; // Paste
        if(keyCode==86&&ctrlDown&&textEdit&&textSetting!=null){ clip=clipboard.get(); if(clip!=null){for(char ch:clip.toCharArray())if(ch>=32&&ch<=126)textBuf.append(ch);commitText();}}
        if(textEdit){
            if(keyCode==8){if(textBuf.length()==0)return;textBuf.setLength(textBuf.length()-1);commitText();snd("pop");return;}
            if(keyCode==13){commitText();snd("pop");textEdit=false;textSetting=null;return;}
        }
        if(capturingMenuKey){
            if(keyCode==27||keyCode==46){capturingMenuKey=false;snd("pop3");return;}
            menuKey=keyCode;capturingMenuKey=false;listener.settingChanged(-1,-1,-1);snd("pop2");return;}

        if(keyCode==27||keyCode==46){
            if(capturing&&capSetting!=null){capSetting.key=0;dirty(capSetting);endCapture();snd("pop3");return;}
            if(keyCode==27){
                if(cpOpen){snd("dropdown");closePicker();return;}
                if(ddOpen||msOpen){snd("dropdown");ddOpen=false;ddSetting=null;msOpen=false;msSetting=null;return;}
                if(detailOpen&&S.page<6){closeDetail();snd("pop3");} else close = true;
            }return;}

        if(capturing&&capSetting!=null&&S.page<6){capSetting.key=keyCode;if(capPrevKey<=0)capSetting.toggleMode=true;dirty(capSetting);endCapture();snd("pop2");}
    }

    static void onChar(int c) {
        Ui.State S=Ui.S;
        if(c!=8&&textEdit&&textSetting!=null){if(c>=32&&c<=126){textBuf.append((char) c);commitText();snd("pop");return;} return;}
        if(cpHexEdit&&cpOpen&&cpSetting!=null){
            if(c==8){if(cpHex.length()>0){cpHex.setLength(cpHex.length()-1);snd("pop");}return;}
            if(c==13||c==10){float[]col=parseHex(cpHex.toString());if(col!= null &&S.page<6){cpSetting.color=col;loadPickerKeepHex(col);dirty(cpSetting);snd("pop");}cpHexEdit=false;return;}
            if(c==27){cpHexEdit=false;snd("pop");return;}
            boolean ok=(c>='0'&&c<='9')||(c>='A'&&c<='F')||(c>='a'&&c<='f')||c==35;
            if(ok&&cpHex.length()<9){cpHex.append((char) c);if(cpHex.length()==7||cpHex.length()==9){float[]col=parseHex(cpHex.toString());if(col!= null &&S.page<6){cpSetting.color=col;loadPickerKeepHex(col);dirty(cpSetting);snd("pop");}}}
            return;}
        if(S.searchFocused){
            if(c==8){if(!S.search.isEmpty()){S.search=S.search.substring(0,S.search.length()-1);searchSel=-1;searchScrollTarget=0;snd("pop");resetSearchPopups();}return;}
            if(c==13){S.searchFocused=false;return;}
            if(c>=32&&c<=126){S.search+=(char)c;scrollTarget=0;searchSel=0;searchScrollTarget=0;resetSearchPopups();snd("pop");}}
    }
    private static void loadPickerKeepHex(float[]col){float[]hsv=rgb2hsv(col[0],col[1],col[2]);cpHue=hsv[0];cpSat=hsv[1];cpVal=hsv[2];cpAlpha=col[3];}
    private static void resetSearchPopups(){msOpen=false;cpOpen=false;ddSetting=null;msSetting=null;cpSetting=null;}

    public static boolean active = true; // input events are ignored while false
    public static int menuKey = 161;
    public static boolean  capturingMenuKey;
    public static boolean  ctrlDown;

    /** Host returns clipboard text or null; default = no clipboard. */
    public static Supplier<String>  clipboard = () -> null;
    /** Wall-clock in ms for slider sound throttling; default = System.currentTimeMillis. */
    public static LongSupplier      clock     = System::currentTimeMillis;
    /** Event hooks; toasts go to the widgets page, the rest are no-ops by default. */
    public static Listener          listener  = new Listener() {
        public void toast(String msg) { WidgetsPage.toast(msg); }
    };


    // ── detail panel + scroll state ─────────────────────────────────────────
    static boolean        detailOpen; static int openCat=-1, openIdx=-1;
    static float scrollTarget, detailScrollTarget, themeScrollTarget;

    public static int hoverSidebar=-1; public static boolean hoverHeader,hoverGmBtn; public static int hoverMode=-1, hoverView=-1; public static boolean hoverBack; public static float backHoverA;
    public static final float[] modeSel=new float[6],modeHover=new float[6];
    public static int gmClicks;

    // global search

    public static final List<Result> results = new ArrayList<>();

    public static int searchSel=-1; public static float searchAlpha,searchScrollCur, searchScrollTarget,searchPopupH=120,caretT; public static boolean caretOn;

    // dropdowns / pickers
    public static boolean ddOpen; public static DetailPage.Setting ddSetting; public static int ddHover=-1; public static float ddA,ddB;
    public static boolean msOpen; public static DetailPage.Setting msSetting; public static int msHover=-1; public static float msA,msB;
    private static final Map<DetailPage.Setting, boolean[]> MULTI = new WeakHashMap<>();

    // color picker
    public static boolean cpOpen; public static DetailPage.Setting cpSetting; public static boolean cpDragSV,cpDragHue,cpDragAlpha; public static boolean cpHexEdit; public static float cpHue,cpSat,cpVal,cpAlpha=1f; public static final StringBuilder cpHex=new StringBuilder(); public static float cpA,cpB;
    // popups kept alive for their exit animation
    public static DetailPage.Setting ddShown, msShown, cpShown;

    // slider / keybind / textfield drag + edit
    public static DetailPage.Setting dragSetting; public static boolean rangeDragLo,rangeDragHi; static long lastSliderSound;
    public static boolean capturing; public static DetailPage.Setting capSetting; static int capPrevKey; static boolean capPrevToggle;
    public static boolean textEdit; public static DetailPage.Setting textSetting; public static final StringBuilder textBuf=new StringBuilder();
    public static boolean windowDragging;
    public static boolean sidebarCollapsed;
    public static boolean enterAnimating; public static int prevPage;
    public static int configsSubPage;
    public static int themePrev=-1; public static float themeFade=1f; public static boolean themeFading;

    private static float X = -10000, Y = -10000; private static int lastMx=Integer.MIN_VALUE, lastMy=Integer.MIN_VALUE;


    public interface Listener {
        default void toast(String msg) {}
        default void sound(String name) {}
        default void settingChanged(int cat, int mod, int setting) {}
    }
    public static final class Result{ public int type,page,idx,sub; public String title,label; }

}
