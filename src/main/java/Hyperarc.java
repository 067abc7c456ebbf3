/*
 * Models a hyperarc as an identity, a vertex count and an ordered list of Vertex objects, grown
 * through add_vertex, which keeps the count in step. Comparison (compare, equal, match) and
 * set-style queries (already_used, dev_or_rem, empty_intersection) walk that list, and build_corr
 * pairs it with another hyperarc's list position by position. copy and copy_hyperarc_list produce
 * deep copies through Vertex.copy. The drop methods print the vertices to standard output or a
 * file stream.
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class Hyperarc {

 //attributes 

 public int identity;
 public int number;
 /**
  * Kept in insertion order; position matters to build_corr, compare and equal.
  */
 public Vector evt_list;

 //methods
 //constructors

 public Hyperarc(int i, int n) {
  identity = i;
  number = n;
  evt_list = new Vector();
 }

 public Hyperarc(int i, int n, Vector l) {
  identity = i;
  number = n;
  // Vector.clone is shallow, so the Vertex objects are shared with the caller's list; the caller's
  // n is not checked against l.size().
  evt_list = (Vector) l.clone();
 }
 
 //manipulators
 
 void add_vertex(Vertex e) {
  evt_list.addElement(e);
  number++;
 }
 
 //"semantical" operations 

 public boolean already_used(Vector a_list) {
  // Matches when any Integer in a_list equals this identity; an empty list gives false.
  boolean found=false;
  Enumeration a_e=a_list.elements();
  Integer a_i;
  while ((a_e.hasMoreElements()) && (!found)) {
   a_i = (Integer) a_e.nextElement();
   if (a_i.intValue() == identity) found = true;
  }
  return found;
 }

 public Vector build_corr(Hyperarc in_e) {
  Vector cor = new Vector();
  Vertex x, y;
  Enumeration a_e1, a_e2;

  a_e1 = evt_list.elements();
  a_e2 = in_e.evt_list.elements();
  // Runs over this list's size, so in_e must hold at least as many vertices or nextElement throws;
  // element i of each list becomes one Edge of vertex numbers.
  for (int i = 0; i < evt_list.size(); i++) {
   x = (Vertex) a_e1.nextElement();
   y = (Vertex) a_e2.nextElement();
   cor.addElement(new Edge(x.number, y.number));
  }
  return cor;
 }

 public boolean compare(Hyperarc in_h) {
  Vertex a_x, a_y;
  Enumeration a_e1, a_e2;
  boolean equal;
  // Because number is compared first, lists of different declared length are rejected before any
  // vertex is read.
  if ((identity == in_h.identity) && (number == in_h.number)) {
   a_e1 = evt_list.elements();
   a_e2 = in_h.evt_list.elements();
   // The update runs after each pair is read, so the loop ends at the first pair whose
   // Vertex.compare fails.
   for (equal = true; a_e1.hasMoreElements() && equal; equal = (a_x).compare(a_y)) {
    a_x = (Vertex) a_e1.nextElement();
    a_y = (Vertex) a_e2.nextElement();
   }
  } else
   equal = false;
  return equal;
 }

 public Hyperarc copy() {
  Vertex curr_vertex;
  Vector new_ev_list=new Vector();
  Enumeration a_e;
  
  a_e=evt_list.elements();
  while (a_e.hasMoreElements()){
   curr_vertex=(Vertex) a_e.nextElement();
   // Each vertex is copied, so the result shares no Vertex with this hyperarc.
   new_ev_list.addElement(curr_vertex.copy());
  }
  return new Hyperarc(identity,number,new_ev_list);
 }

 public static Vector copy_hyperarc_list(Vector h_list) {
  Vector new_h_list=new Vector();
  Enumeration a_e;
  Hyperarc curr_hyperarc;

  a_e=h_list.elements();
  while (a_e.hasMoreElements()){
   curr_hyperarc= (Hyperarc) a_e.nextElement();
   new_h_list.addElement(curr_hyperarc.copy());
  }
  return new_h_list;
 }

 public int dev_or_rem(Vector v1) {
  Vertex curr_vertex;
  Enumeration a_e;
  int a_ide=0,a_rem=0;

  a_e = evt_list.elements();
  while (a_e.hasMoreElements()) {
   curr_vertex = ((Vertex) a_e.nextElement());
   // Encodes membership as bits: empty list gives 0, all in v1 gives 1, none in v1 gives 2, a mix
   // gives 1+2=3.
   if (curr_vertex.In_Liste(v1))
    a_ide = 1;
   else
    a_rem = 2;
  }
  return a_ide + a_rem;
 }
 
 void drop() {
  Vertex curr_vertex;
  Enumeration a_e;

  System.out.println("Hyperarc "+identity);
  
  a_e = evt_list.elements();
  while (a_e.hasMoreElements()) {
   curr_vertex = ((Vertex) a_e.nextElement());
   curr_vertex.drop();
  }
 }

 void drop_deriv() {
  Vertex curr_vertex;
  Enumeration a_e;

  System.out.println("Hyperarc "+identity);
  
  a_e = evt_list.elements();
  while (a_e.hasMoreElements()) {
   curr_vertex = ((Vertex) a_e.nextElement());
   curr_vertex.drop_deriv();
  }
 }

 public void drop_simu() {
  Enumeration a_e;
  Vertex curr_vertex;
  
  a_e = evt_list.elements();
  while (a_e.hasMoreElements()) {
   curr_vertex = ((Vertex) a_e.nextElement());
   System.out.println(curr_vertex.number+":"+curr_vertex.type+":"+curr_vertex.name);
  }
 }

 
 public void drop_simu(FileOutputStream file_stream) throws IOException {
  Enumeration a_e;
  Vertex curr_vertex;
  
  a_e = evt_list.elements();
  while (a_e.hasMoreElements()) {
   curr_vertex = ((Vertex) a_e.nextElement());
   // getBytes uses the platform default charset; each vertex becomes one newline-terminated line.
   file_stream.write((curr_vertex.number+":"+curr_vertex.type+":"+curr_vertex.name+"\n").getBytes());
  }
 }

 public boolean empty_intersection(Vector in_vect) {
  Vertex a_x;
  Enumeration a_e;
  boolean not_in=true;
  
  a_e=evt_list.elements();
  while (a_e.hasMoreElements() && not_in){
   a_x=((Vertex) a_e.nextElement());
   // Stops at the first vertex found in in_vect; an empty vertex list returns true.
   if (a_x.In_Liste(in_vect)) not_in=false;
  }
  return not_in;
 }
  
 public boolean equal(Hyperarc in_h) {
  Vertex a_x, a_y;
  Enumeration a_e1, a_e2;
  boolean equal;
  if ((identity == in_h.identity) && (number == in_h.number)) {
   a_e1 = evt_list.elements();
   a_e2 = in_h.evt_list.elements();
   for (equal = true; a_e1.hasMoreElements() && equal;equal = (a_x).equal(a_y)) {
    a_x = (Vertex) a_e1.nextElement();
    a_y = (Vertex) a_e2.nextElement();
   }
  } else
   equal = false;
  return equal;
 }

 public boolean match(Hyperarc in_h) {
  pattern p1 = new pattern(this);
  pattern p2 = new pattern(in_h);
  // Both patterns are sorted and then reduced before similar compares them.
  p1.sort();
  p2.sort();
  p1.reduce();
  p2.reduce();
  return p1.similar(p2);
 }
}
