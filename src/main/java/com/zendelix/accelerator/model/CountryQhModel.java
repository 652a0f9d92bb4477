/*
 * Maps a JSON response onto plain Java objects through Gson's field binding. The outer model holds
 * one nested DataBean, which holds an int and a ListCountryBean, and each int field of
 * ListCountryBean takes the value of the JSON key spelled the same way. Values get in only through
 * deserialization or the setters, and nothing here checks, derives or combines them. A key the
 * response leaves out keeps its int at 0 and its object reference at null, so readers must check
 * data and list_country for null before reading the ints.
 */
package com.zendelix.accelerator.model;

import com.google.gson.annotations.SerializedName;

/**
 * Adds only the data reference to whatever BaseModel carries. A null data after parsing means the
 * response had no data key, or had it set to JSON null.
 */
public class CountryQhModel extends BaseModel {

    /**
     * Filled by Gson from the data key by field name, or by setData. The getter hands back this
     * stored reference itself, so every caller shares and can change the same DataBean.
     */
    private DataBean data;

    /**
     * Creates nothing on demand and returns null until a value is set, so a chain such as
     * getData().getList_country() needs a null check on each step.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole bean, null included, with no merging. Values set on the previous DataBean
     * are dropped from this model.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static so it can be built without an enclosing CountryQhModel instance. A
     * non-static inner class would need an outer reference that deserialization cannot supply.
     */
    public static class DataBean {
        /**
         * The snake_case name is the JSON key itself, because no SerializedName is given. Renaming
         * this field silently stops it from being filled, and it stays at 0.
         */
        private int now_country;
        /**
         * Stays null when the key is missing or JSON null. The int fields fall back to 0 in the
         * same cases.
         */
        private ListCountryBean list_country;

        /**
         * The accessor names keep the underscore to line up with the field names, though only the
         * field names matter to the JSON binding.
         */
        public int getNow_country() {
            return now_country;
        }

        /**
         * Accepts any int, negatives and 0 included, with no range check.
         */
        public void setNow_country(int now_country) {
            this.now_country = now_country;
        }

        public ListCountryBean getList_country() {
            return list_country;
        }

        public void setList_country(ListCountryBean list_country) {
            this.list_country = list_country;
        }

        /**
         * Each int field binds to the JSON key spelled like the field, so the set of accepted keys
         * is fixed at compile time. A new key needs a new field plus accessors, and Gson drops any
         * key the response sends that has no field here. A stored 0 cannot be told apart from a
         * key that was absent.
         */
        public static class ListCountryBean {
            /**
             * Parsing rules shared by every int field in this class: a JSON null leaves the field
             * at its default 0, and a quoted integer such as "5" is read as 5. A fractional number
             * such as 1.5, or a value beyond the int range such as 3000000000, makes Gson throw
             * rather than truncate.
             */
            private int us;
            private int ru;
            private int eg;
            private int za;
            private int gr;
            private int nl;
            private int be;
            private int fr;
            private int es;
            private int hu;
            private int it;
            private int ro;
            private int ch;
            private int at;
            private int gb;
            private int dk;
            private int se;
            /**
             * The name no is an ordinary Java identifier. Unlike the do key at the end of the
             * list, it binds by field name without an annotation.
             */
            private int no;
            private int pl;
            private int de;
            private int pe;
            private int mx;
            private int cu;
            private int ar;
            private int br;
            private int cl;
            private int co;
            private int ve;
            private int my;
            private int au;
            private int id;
            private int ph;
            private int nz;
            private int sg;
            private int th;
            private int jp;
            private int kr;
            private int vn;
            private int cn;
            private int tr;
            /**
             * in is not a Java keyword, so the plain field name serves as the JSON key with no
             * mapping.
             */
            private int in;
            private int pk;
            private int af;
            private int lk;
            private int mm;
            private int ir;
            private int ma;
            private int dz;
            private int tn;
            private int ly;
            private int gm;
            private int sn;
            private int ml;
            private int gn;
            private int ci;
            private int bf;
            private int ne;
            private int tg;
            private int bj;
            private int mu;
            private int lr;
            private int sl;
            private int uz;
            private int ng;
            private int td;
            private int cf;
            private int cm;
            private int st;
            private int ga;
            private int cg;
            /**
             * Binds by exact spelling like every other field here. Gson does no case folding, so a
             * key sent as ZR would not reach this field.
             */
            private int zr;
            private int ao;
            private int ac;
            private int sc;
            private int sd;
            private int et;
            private int so;
            private int dj;
            private int ke;
            private int tz;
            private int ug;
            private int bi;
            private int mz;
            private int zm;
            private int mg;
            private int re;
            private int zw;
            private int na;
            private int mw;
            private int ls;
            private int bw;
            private int sz;
            private int kz;
            private int kg;
            private int gi;
            private int pt;
            private int lu;
            private int ie;
            /**
             * is is also a legal Java identifier, so this field needs no SerializedName even
             * though its getter reads as getIs.
             */
            private int is;
            private int al;
            private int mt;
            private int cy;
            private int fi;
            private int bg;
            private int lt;
            private int lv;
            private int ee;
            private int md;
            private int am;
            /**
             * by is not reserved in Java and binds by its own name, like as and to further down.
             */
            private int by;
            private int ad;
            private int mc;
            private int sm;
            private int ua;
            private int yu;
            private int si;
            private int cz;
            private int sk;
            private int li;
            private int bz;
            private int gt;
            private int sv;
            private int hn;
            private int ni;
            private int cr;
            private int pa;
            private int ht;
            private int bo;
            private int gy;
            private int ec;
            private int gf;
            private int py;
            private int mq;
            private int sr;
            private int uy;
            private int an;
            private int bn;
            private int nr;
            private int pg;
            private int to;
            private int sb;
            private int fj;
            private int ck;
            /**
             * Legal as a Java field name, so the JSON key as maps here without an annotation.
             */
            private int as;
            private int ws;
            private int pf;
            private int kp;
            private int hk;
            private int mo;
            private int kh;
            private int la;
            private int bd;
            private int tw;
            private int mv;
            private int lb;
            private int jo;
            private int sy;
            private int iq;
            private int kw;
            private int sa;
            private int ye;
            private int om;
            private int ae;
            private int il;
            private int bh;
            private int qa;
            private int mn;
            private int np;
            private int tj;
            private int tm;
            private int az;
            private int ge;
            private int bs;
            private int bb;
            private int ai;
            private int ag;
            private int ky;
            private int bm;
            private int ms;
            private int mp;
            private int gu;
            private int lc;
            private int vc;
            private int pr;
            private int gd;
            /**
             * Last of the fields that bind by their own names. The one key that cannot be a Java
             * field name follows, with an explicit mapping.
             */
            private int jm;

            // "do" is a Java keyword, so the field is renamed and mapped explicitly
            @SerializedName("do")
            private int doX;

            /**
             * Gson reads and writes the fields directly, not through these accessors. Renaming a
             * getter or setter changes nothing in the JSON mapping; only the field name, or a
             * SerializedName on it, does.
             */
            public int getUs() {
                return us;
            }

            /**
             * Setters in this class only assign the field. They apply no range check and do not
             * touch any other field or the enclosing beans.
             */
            public void setUs(int us) {
                this.us = us;
            }

            public int getRu() {
                return ru;
            }

            public void setRu(int ru) {
                this.ru = ru;
            }

            public int getEg() {
                return eg;
            }

            public void setEg(int eg) {
                this.eg = eg;
            }

            public int getZa() {
                return za;
            }

            public void setZa(int za) {
                this.za = za;
            }

            public int getGr() {
                return gr;
            }

            public void setGr(int gr) {
                this.gr = gr;
            }

            public int getNl() {
                return nl;
            }

            public void setNl(int nl) {
                this.nl = nl;
            }

            public int getBe() {
                return be;
            }

            public void setBe(int be) {
                this.be = be;
            }

            public int getFr() {
                return fr;
            }

            public void setFr(int fr) {
                this.fr = fr;
            }

            public int getEs() {
                return es;
            }

            public void setEs(int es) {
                this.es = es;
            }

            public int getHu() {
                return hu;
            }

            public void setHu(int hu) {
                this.hu = hu;
            }

            public int getIt() {
                return it;
            }

            public void setIt(int it) {
                this.it = it;
            }

            public int getRo() {
                return ro;
            }

            public void setRo(int ro) {
                this.ro = ro;
            }

            public int getCh() {
                return ch;
            }

            public void setCh(int ch) {
                this.ch = ch;
            }

            public int getAt() {
                return at;
            }

            public void setAt(int at) {
                this.at = at;
            }

            public int getGb() {
                return gb;
            }

            public void setGb(int gb) {
                this.gb = gb;
            }

            public int getDk() {
                return dk;
            }

            public void setDk(int dk) {
                this.dk = dk;
            }

            public int getSe() {
                return se;
            }

            public void setSe(int se) {
                this.se = se;
            }

            public int getNo() {
                return no;
            }

            public void setNo(int no) {
                this.no = no;
            }

            public int getPl() {
                return pl;
            }

            public void setPl(int pl) {
                this.pl = pl;
            }

            public int getDe() {
                return de;
            }

            public void setDe(int de) {
                this.de = de;
            }

            public int getPe() {
                return pe;
            }

            public void setPe(int pe) {
                this.pe = pe;
            }

            public int getMx() {
                return mx;
            }

            public void setMx(int mx) {
                this.mx = mx;
            }

            public int getCu() {
                return cu;
            }

            public void setCu(int cu) {
                this.cu = cu;
            }

            public int getAr() {
                return ar;
            }

            public void setAr(int ar) {
                this.ar = ar;
            }

            public int getBr() {
                return br;
            }

            public void setBr(int br) {
                this.br = br;
            }

            public int getCl() {
                return cl;
            }

            public void setCl(int cl) {
                this.cl = cl;
            }

            public int getCo() {
                return co;
            }

            public void setCo(int co) {
                this.co = co;
            }

            public int getVe() {
                return ve;
            }

            public void setVe(int ve) {
                this.ve = ve;
            }

            public int getMy() {
                return my;
            }

            public void setMy(int my) {
                this.my = my;
            }

            public int getAu() {
                return au;
            }

            public void setAu(int au) {
                this.au = au;
            }

            /**
             * Bound to the JSON key id like its neighbours. Nothing in this class treats it as an
             * identifier or uses it in equality.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getPh() {
                return ph;
            }

            public void setPh(int ph) {
                this.ph = ph;
            }

            public int getNz() {
                return nz;
            }

            public void setNz(int nz) {
                this.nz = nz;
            }

            public int getSg() {
                return sg;
            }

            public void setSg(int sg) {
                this.sg = sg;
            }

            public int getTh() {
                return th;
            }

            public void setTh(int th) {
                this.th = th;
            }

            public int getJp() {
                return jp;
            }

            public void setJp(int jp) {
                this.jp = jp;
            }

            public int getKr() {
                return kr;
            }

            public void setKr(int kr) {
                this.kr = kr;
            }

            public int getVn() {
                return vn;
            }

            public void setVn(int vn) {
                this.vn = vn;
            }

            public int getCn() {
                return cn;
            }

            public void setCn(int cn) {
                this.cn = cn;
            }

            public int getTr() {
                return tr;
            }

            public void setTr(int tr) {
                this.tr = tr;
            }

            /**
             * Plain accessor for the in field, kept in the same get/set form as all the others.
             */
            public int getIn() {
                return in;
            }

            public void setIn(int in) {
                this.in = in;
            }

            public int getPk() {
                return pk;
            }

            public void setPk(int pk) {
                this.pk = pk;
            }

            public int getAf() {
                return af;
            }

            public void setAf(int af) {
                this.af = af;
            }

            public int getLk() {
                return lk;
            }

            public void setLk(int lk) {
                this.lk = lk;
            }

            public int getMm() {
                return mm;
            }

            public void setMm(int mm) {
                this.mm = mm;
            }

            public int getIr() {
                return ir;
            }

            public void setIr(int ir) {
                this.ir = ir;
            }

            public int getMa() {
                return ma;
            }

            public void setMa(int ma) {
                this.ma = ma;
            }

            public int getDz() {
                return dz;
            }

            public void setDz(int dz) {
                this.dz = dz;
            }

            public int getTn() {
                return tn;
            }

            public void setTn(int tn) {
                this.tn = tn;
            }

            public int getLy() {
                return ly;
            }

            public void setLy(int ly) {
                this.ly = ly;
            }

            public int getGm() {
                return gm;
            }

            public void setGm(int gm) {
                this.gm = gm;
            }

            public int getSn() {
                return sn;
            }

            public void setSn(int sn) {
                this.sn = sn;
            }

            public int getMl() {
                return ml;
            }

            public void setMl(int ml) {
                this.ml = ml;
            }

            public int getGn() {
                return gn;
            }

            public void setGn(int gn) {
                this.gn = gn;
            }

            public int getCi() {
                return ci;
            }

            public void setCi(int ci) {
                this.ci = ci;
            }

            public int getBf() {
                return bf;
            }

            public void setBf(int bf) {
                this.bf = bf;
            }

            public int getNe() {
                return ne;
            }

            public void setNe(int ne) {
                this.ne = ne;
            }

            public int getTg() {
                return tg;
            }

            public void setTg(int tg) {
                this.tg = tg;
            }

            public int getBj() {
                return bj;
            }

            public void setBj(int bj) {
                this.bj = bj;
            }

            public int getMu() {
                return mu;
            }

            public void setMu(int mu) {
                this.mu = mu;
            }

            public int getLr() {
                return lr;
            }

            public void setLr(int lr) {
                this.lr = lr;
            }

            public int getSl() {
                return sl;
            }

            public void setSl(int sl) {
                this.sl = sl;
            }

            public int getUz() {
                return uz;
            }

            public void setUz(int uz) {
                this.uz = uz;
            }

            public int getNg() {
                return ng;
            }

            public void setNg(int ng) {
                this.ng = ng;
            }

            public int getTd() {
                return td;
            }

            public void setTd(int td) {
                this.td = td;
            }

            public int getCf() {
                return cf;
            }

            public void setCf(int cf) {
                this.cf = cf;
            }

            public int getCm() {
                return cm;
            }

            public void setCm(int cm) {
                this.cm = cm;
            }

            public int getSt() {
                return st;
            }

            public void setSt(int st) {
                this.st = st;
            }

            public int getGa() {
                return ga;
            }

            public void setGa(int ga) {
                this.ga = ga;
            }

            public int getCg() {
                return cg;
            }

            public void setCg(int cg) {
                this.cg = cg;
            }

            public int getZr() {
                return zr;
            }

            public void setZr(int zr) {
                this.zr = zr;
            }

            public int getAo() {
                return ao;
            }

            public void setAo(int ao) {
                this.ao = ao;
            }

            public int getAc() {
                return ac;
            }

            public void setAc(int ac) {
                this.ac = ac;
            }

            public int getSc() {
                return sc;
            }

            public void setSc(int sc) {
                this.sc = sc;
            }

            public int getSd() {
                return sd;
            }

            public void setSd(int sd) {
                this.sd = sd;
            }

            public int getEt() {
                return et;
            }

            public void setEt(int et) {
                this.et = et;
            }

            public int getSo() {
                return so;
            }

            public void setSo(int so) {
                this.so = so;
            }

            public int getDj() {
                return dj;
            }

            public void setDj(int dj) {
                this.dj = dj;
            }

            public int getKe() {
                return ke;
            }

            public void setKe(int ke) {
                this.ke = ke;
            }

            public int getTz() {
                return tz;
            }

            public void setTz(int tz) {
                this.tz = tz;
            }

            public int getUg() {
                return ug;
            }

            public void setUg(int ug) {
                this.ug = ug;
            }

            public int getBi() {
                return bi;
            }

            public void setBi(int bi) {
                this.bi = bi;
            }

            public int getMz() {
                return mz;
            }

            public void setMz(int mz) {
                this.mz = mz;
            }

            public int getZm() {
                return zm;
            }

            public void setZm(int zm) {
                this.zm = zm;
            }

            public int getMg() {
                return mg;
            }

            public void setMg(int mg) {
                this.mg = mg;
            }

            public int getRe() {
                return re;
            }

            public void setRe(int re) {
                this.re = re;
            }

            public int getZw() {
                return zw;
            }

            public void setZw(int zw) {
                this.zw = zw;
            }

            public int getNa() {
                return na;
            }

            public void setNa(int na) {
                this.na = na;
            }

            public int getMw() {
                return mw;
            }

            public void setMw(int mw) {
                this.mw = mw;
            }

            public int getLs() {
                return ls;
            }

            public void setLs(int ls) {
                this.ls = ls;
            }

            public int getBw() {
                return bw;
            }

            public void setBw(int bw) {
                this.bw = bw;
            }

            public int getSz() {
                return sz;
            }

            public void setSz(int sz) {
                this.sz = sz;
            }

            public int getKz() {
                return kz;
            }

            public void setKz(int kz) {
                this.kz = kz;
            }

            public int getKg() {
                return kg;
            }

            public void setKg(int kg) {
                this.kg = kg;
            }

            public int getGi() {
                return gi;
            }

            public void setGi(int gi) {
                this.gi = gi;
            }

            public int getPt() {
                return pt;
            }

            /**
             * Changes only this object in memory. The value reaches JSON again only if something
             * serializes the model afterwards.
             */
            public void setPt(int pt) {
                this.pt = pt;
            }

            public int getLu() {
                return lu;
            }

            public void setLu(int lu) {
                this.lu = lu;
            }

            public int getIe() {
                return ie;
            }

            public void setIe(int ie) {
                this.ie = ie;
            }

            /**
             * Named getIs rather than isIs because the field is an int and not a boolean, so the
             * get prefix applies.
             */
            public int getIs() {
                return is;
            }

            public void setIs(int is) {
                this.is = is;
            }

            public int getAl() {
                return al;
            }

            public void setAl(int al) {
                this.al = al;
            }

            public int getMt() {
                return mt;
            }

            public void setMt(int mt) {
                this.mt = mt;
            }

            public int getCy() {
                return cy;
            }

            public void setCy(int cy) {
                this.cy = cy;
            }

            public int getFi() {
                return fi;
            }

            public void setFi(int fi) {
                this.fi = fi;
            }

            public int getBg() {
                return bg;
            }

            public void setBg(int bg) {
                this.bg = bg;
            }

            public int getLt() {
                return lt;
            }

            public void setLt(int lt) {
                this.lt = lt;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public int getEe() {
                return ee;
            }

            public void setEe(int ee) {
                this.ee = ee;
            }

            public int getMd() {
                return md;
            }

            public void setMd(int md) {
                this.md = md;
            }

            public int getAm() {
                return am;
            }

            public void setAm(int am) {
                this.am = am;
            }

            public int getBy() {
                return by;
            }

            public void setBy(int by) {
                this.by = by;
            }

            public int getAd() {
                return ad;
            }

            public void setAd(int ad) {
                this.ad = ad;
            }

            public int getMc() {
                return mc;
            }

            public void setMc(int mc) {
                this.mc = mc;
            }

            public int getSm() {
                return sm;
            }

            public void setSm(int sm) {
                this.sm = sm;
            }

            public int getUa() {
                return ua;
            }

            public void setUa(int ua) {
                this.ua = ua;
            }

            /**
             * Returns the stored int, or 0 when the key was absent, following the same default
             * rule as every field in this class.
             */
            public int getYu() {
                return yu;
            }

            public void setYu(int yu) {
                this.yu = yu;
            }

            public int getSi() {
                return si;
            }

            public void setSi(int si) {
                this.si = si;
            }

            public int getCz() {
                return cz;
            }

            public void setCz(int cz) {
                this.cz = cz;
            }

            public int getSk() {
                return sk;
            }

            public void setSk(int sk) {
                this.sk = sk;
            }

            public int getLi() {
                return li;
            }

            public void setLi(int li) {
                this.li = li;
            }

            public int getBz() {
                return bz;
            }

            public void setBz(int bz) {
                this.bz = bz;
            }

            public int getGt() {
                return gt;
            }

            public void setGt(int gt) {
                this.gt = gt;
            }

            public int getSv() {
                return sv;
            }

            public void setSv(int sv) {
                this.sv = sv;
            }

            public int getHn() {
                return hn;
            }

            public void setHn(int hn) {
                this.hn = hn;
            }

            public int getNi() {
                return ni;
            }

            public void setNi(int ni) {
                this.ni = ni;
            }

            public int getCr() {
                return cr;
            }

            public void setCr(int cr) {
                this.cr = cr;
            }

            public int getPa() {
                return pa;
            }

            public void setPa(int pa) {
                this.pa = pa;
            }

            public int getHt() {
                return ht;
            }

            public void setHt(int ht) {
                this.ht = ht;
            }

            public int getBo() {
                return bo;
            }

            public void setBo(int bo) {
                this.bo = bo;
            }

            public int getGy() {
                return gy;
            }

            public void setGy(int gy) {
                this.gy = gy;
            }

            public int getEc() {
                return ec;
            }

            public void setEc(int ec) {
                this.ec = ec;
            }

            public int getGf() {
                return gf;
            }

            public void setGf(int gf) {
                this.gf = gf;
            }

            public int getPy() {
                return py;
            }

            public void setPy(int py) {
                this.py = py;
            }

            public int getMq() {
                return mq;
            }

            public void setMq(int mq) {
                this.mq = mq;
            }

            public int getSr() {
                return sr;
            }

            public void setSr(int sr) {
                this.sr = sr;
            }

            public int getUy() {
                return uy;
            }

            public void setUy(int uy) {
                this.uy = uy;
            }

            public int getAn() {
                return an;
            }

            public void setAn(int an) {
                this.an = an;
            }

            public int getBn() {
                return bn;
            }

            public void setBn(int bn) {
                this.bn = bn;
            }

            public int getNr() {
                return nr;
            }

            public void setNr(int nr) {
                this.nr = nr;
            }

            public int getPg() {
                return pg;
            }

            public void setPg(int pg) {
                this.pg = pg;
            }

            public int getTo() {
                return to;
            }

            public void setTo(int to) {
                this.to = to;
            }

            public int getSb() {
                return sb;
            }

            public void setSb(int sb) {
                this.sb = sb;
            }

            public int getFj() {
                return fj;
            }

            public void setFj(int fj) {
                this.fj = fj;
            }

            public int getCk() {
                return ck;
            }

            public void setCk(int ck) {
                this.ck = ck;
            }

            public int getAs() {
                return as;
            }

            public void setAs(int as) {
                this.as = as;
            }

            public int getWs() {
                return ws;
            }

            public void setWs(int ws) {
                this.ws = ws;
            }

            public int getPf() {
                return pf;
            }

            public void setPf(int pf) {
                this.pf = pf;
            }

            public int getKp() {
                return kp;
            }

            public void setKp(int kp) {
                this.kp = kp;
            }

            public int getHk() {
                return hk;
            }

            public void setHk(int hk) {
                this.hk = hk;
            }

            public int getMo() {
                return mo;
            }

            public void setMo(int mo) {
                this.mo = mo;
            }

            public int getKh() {
                return kh;
            }

            /**
             * Overwrites the previous value outright. Nothing here adds to or accumulates across
             * calls.
             */
            public void setKh(int kh) {
                this.kh = kh;
            }

            public int getLa() {
                return la;
            }

            public void setLa(int la) {
                this.la = la;
            }

            public int getBd() {
                return bd;
            }

            public void setBd(int bd) {
                this.bd = bd;
            }

            public int getTw() {
                return tw;
            }

            public void setTw(int tw) {
                this.tw = tw;
            }

            public int getMv() {
                return mv;
            }

            public void setMv(int mv) {
                this.mv = mv;
            }

            public int getLb() {
                return lb;
            }

            public void setLb(int lb) {
                this.lb = lb;
            }

            public int getJo() {
                return jo;
            }

            public void setJo(int jo) {
                this.jo = jo;
            }

            public int getSy() {
                return sy;
            }

            public void setSy(int sy) {
                this.sy = sy;
            }

            public int getIq() {
                return iq;
            }

            public void setIq(int iq) {
                this.iq = iq;
            }

            public int getKw() {
                return kw;
            }

            public void setKw(int kw) {
                this.kw = kw;
            }

            public int getSa() {
                return sa;
            }

            public void setSa(int sa) {
                this.sa = sa;
            }

            public int getYe() {
                return ye;
            }

            public void setYe(int ye) {
                this.ye = ye;
            }

            public int getOm() {
                return om;
            }

            public void setOm(int om) {
                this.om = om;
            }

            public int getAe() {
                return ae;
            }

            public void setAe(int ae) {
                this.ae = ae;
            }

            public int getIl() {
                return il;
            }

            public void setIl(int il) {
                this.il = il;
            }

            public int getBh() {
                return bh;
            }

            public void setBh(int bh) {
                this.bh = bh;
            }

            public int getQa() {
                return qa;
            }

            public void setQa(int qa) {
                this.qa = qa;
            }

            public int getMn() {
                return mn;
            }

            public void setMn(int mn) {
                this.mn = mn;
            }

            public int getNp() {
                return np;
            }

            public void setNp(int np) {
                this.np = np;
            }

            public int getTj() {
                return tj;
            }

            public void setTj(int tj) {
                this.tj = tj;
            }

            public int getTm() {
                return tm;
            }

            public void setTm(int tm) {
                this.tm = tm;
            }

            public int getAz() {
                return az;
            }

            public void setAz(int az) {
                this.az = az;
            }

            public int getGe() {
                return ge;
            }

            public void setGe(int ge) {
                this.ge = ge;
            }

            public int getBs() {
                return bs;
            }

            public void setBs(int bs) {
                this.bs = bs;
            }

            public int getBb() {
                return bb;
            }

            public void setBb(int bb) {
                this.bb = bb;
            }

            public int getAi() {
                return ai;
            }

            public void setAi(int ai) {
                this.ai = ai;
            }

            public int getAg() {
                return ag;
            }

            public void setAg(int ag) {
                this.ag = ag;
            }

            public int getKy() {
                return ky;
            }

            public void setKy(int ky) {
                this.ky = ky;
            }

            public int getBm() {
                return bm;
            }

            public void setBm(int bm) {
                this.bm = bm;
            }

            public int getMs() {
                return ms;
            }

            public void setMs(int ms) {
                this.ms = ms;
            }

            public int getMp() {
                return mp;
            }

            public void setMp(int mp) {
                this.mp = mp;
            }

            public int getGu() {
                return gu;
            }

            public void setGu(int gu) {
                this.gu = gu;
            }

            public int getLc() {
                return lc;
            }

            public void setLc(int lc) {
                this.lc = lc;
            }

            public int getVc() {
                return vc;
            }

            public void setVc(int vc) {
                this.vc = vc;
            }

            public int getPr() {
                return pr;
            }

            public void setPr(int pr) {
                this.pr = pr;
            }

            public int getGd() {
                return gd;
            }

            public void setGd(int gd) {
                this.gd = gd;
            }

            /**
             * Returns 0 when the response lacked the jm key or sent it as JSON null.
             */
            public int getJm() {
                return jm;
            }

            public void setJm(int jm) {
                this.jm = jm;
            }

            /**
             * Returns the value Gson read from the JSON key do. This is the only field in the
             * class whose accessor name does not follow its key.
             */
            public int getDoX() {
                return doX;
            }

            /**
             * A value set here is written back under the key do if Gson serializes this object,
             * because SerializedName applies in both directions.
             */
            public void setDoX(int doX) {
                this.doX = doX;
            }
        }
    }
}
