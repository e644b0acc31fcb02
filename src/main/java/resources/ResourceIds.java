package resources;

public final class ResourceIds {

	public static final class AttrIds {
		public static int attrId1 = 0x7f030025;
		public static int attrId2 = 0x7f030028;
		public static int attrId3 = 0x7f030038;
		public static int attrId4 = 0x7f0300d3;
		public static int attrId5 = 0x7f0301f2;
		public static int attrId6 = 0x7f0301f3;
		public static int attrId7 = 0x7f0303a2;
		public static int attrId8 = 0x7f0303bd;
		public static int attrId9 = 0x7f0303f1;
		public static int attrId10 = 0x7f0303f2;
		public static int attrId11 = 0x7f030433;
		public static int attrId12 = 0x7f030434;
		public static int attrId13 = 0x7f030435;
		public static int attrId14 = 0x7f030436;
	}

	public static final class ViewIds {
		public static int viewId1 = 0x7f08004d;
		public static int viewId2 = 0x7f0800ff;
		public static int viewId3 = 0x7f080100;
		public static int viewId4 = 0x7f08019a;
	}

	/**
	 * Each attrGroup array lists attribute ids in ascending order. Each index field is a position
	 * inside one group, counting from 0 again per group: index0-1 for A, index2 for D, index3-5
	 * for F, index6-12 for J and index13-17 for R. For example, attrGroupF[index3] is 0x7f0303bd,
	 * the same value as attrId8.
	 */
	public static final class StyleableIds {
		public static int index0 = 0;
		public static int index1 = 1;
		public static int index2 = 0;
		public static int index3 = 0;
		public static int index4 = 1;
		public static int index5 = 2;
		public static int index6 = 0;
		public static int index7 = 1;
		public static int index8 = 2;
		public static int index9 = 3;
		public static int index10 = 4;
		public static int index11 = 5;
		public static int index12 = 6;
		public static int index13 = 0;
		public static int index14 = 1;
		public static int index15 = 2;
		public static int index16 = 3;
		public static int index17 = 4;
		public static int attrGroupA[] = { 0x7f030025, 0x7f030028 };
		public static int attrGroupD[] = { 0x7f030038 };
		public static int attrGroupF[] = { 0x7f0303bd, 0x7f0303f1, 0x7f0303f2 };
		public static int attrGroupJ[] = { 0x7f0300d3, 0x7f0301f2, 0x7f0301f3, 0x7f030433, 0x7f030434, 0x7f030435, 0x7f030436 };
		public static int attrGroupR[] = { 0x7f0303a2, 0x7f030433, 0x7f030434, 0x7f030435, 0x7f030436 };
	}

}
