package eteg.easyplay.view.draw;

import eteg.easyplay.util.Address;
import eteg.easyplay.util.ComponentDesigner;
import eteg.easyplay.view.GraphicalParameters;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Implementa uma interface geral como uma arvore de objetos Draw
 */
public abstract class Draw {

    /**
     * Each node holds its own rectangle and an untyped list of Draw children. The searches below
     * walk the tree depth-first in insertion order.
     */
    protected int height;
    protected int width;
    protected ArrayList childs = new ArrayList();
    protected Address address = null;
    protected Rectangle position = new Rectangle();
    protected boolean selecionavel = true;
    protected Draw father;
    protected boolean cursor = false;
    protected int drawID;

    /**
     * Define a classe father do filho
     * @param father
     */
    public void setFather(Draw father){
      this.father = father;
    }

    public void setXMinus(int xm){
        position.x -= xm;
    }


    /**
     * Shifts every descendant but not this node; call setXMinus as well to move this one.
     */
    public void setChildrensXMinus(int xm){
        for (int i = 0; i < childs.size(); i++) {
            Draw gc = (Draw)childs.get(i);
            gc.setXMinus(xm);
            gc.setChildrensXMinus(xm);
        }
    }

    /**
     * Only y changes: staff index times scaled staff height, e.g. staff 2 at zoom 1 gives 320.
     * With no address y becomes 0.
     */
    public void setZeroPosition(){
        GraphicalParameters gp = GraphicalParameters.getInstance();
        if(address == null)
            position.y = 0;
        else
            position.y = address.getNStaff() * gp.getStaffHeight();
    }

    public void setChildrensZeroPostion(){
        for (int i = 0; i < childs.size(); i++) {
            Draw gc = (Draw)childs.get(i);
            gc.setZeroPosition();
            gc.setChildrensZeroPostion();
        }
    }


    /**
     * Retorna o nó father da classe
     * @return father
     */
    public Draw getFather(){
        return father;
    }

    /**
     * Insere um filho na lista atual
     * @param gc
     */
    public void insertChild(Draw gc) {
        // No duplicate check is made, so inserting the same child twice draws and searches it
        // twice.
        gc.setFather(this);
        childs.add(gc);
    }

    /**
     * Método abstrato para desenhar a atual classe
     * @param g
     * @param cd
     */
    abstract public void draw(Graphics g, ComponentDesigner cd);

    /**
     * Chama o método Draw para desenhar todos os filhos
     * @param g
     * @param cd
     */
    public void drawChildren(Graphics g, ComponentDesigner cd) {
        for (int i = 0; i < childs.size(); i++) {
            Draw gc = (Draw)childs.get(i);
            gc.draw(g, cd);
        }
    }

    /**
     * Seta o retângulo
     * @param x
     * @param y
     */
    public void setRectangle(int x, int y) {
        // Width and height are copied from the fields at call time, so a subclass must set them
        // before this call.
        position.x = x;
        position.y = y;
        position.width = width;
        position.height = height;
    }

    /**
     * Retorna o retângulo
     * @return
     */
    public Rectangle getRectangle() {
        // Returns the node's own rectangle, so changes made by the caller move the node.
        return position;
    }

    /**
     * Método para retornar se esta classe pode ser selecionada
     * @return
     */
    public boolean isSelecionavel() {
        return selecionavel;
    }

    /**
     * Método para adicionar todos os graphicalContainer que está dentro da seleção do mouse
     * @param iniX ponto inicial
     * @param iniY
     * @param endX
     * @param endY
     * @param objsSelected vector para preenchimento
     */
    public void objInsideDrag(int iniX, int iniY, int endX, int endY,
                              Vector objsSelected) {

        // Expects iniX <= endX and iniY <= endY. On each axis the drag hits if it crosses the
        // start edge, crosses the end edge or lies strictly inside. For a box spanning x 100 to
        // 140, drags from 90 to 110 or from 110 to 120 hit; one from 140 to 150 does not. Children
        // are tested only when this node hit.
        if (((iniX < position.x && endX > position.x) ||
             (endX > position.x + position.width &&
              iniX < position.x + position.width) ||
             (iniX > position.x && endX < position.x + position.width)) &&
            ((iniY < position.y && endY > position.y) ||
             (endY > position.y + position.height &&
              iniY < position.y + position.height) ||
             (iniY > position.y && endY < position.y + position.height))
            ) {

            objsSelected.add(this);
            for (int i = 0; i < childs.size(); i++) {
                Draw child = (Draw)childs.get(i);
                child.objInsideDrag(iniX, iniY, endX, endY, objsSelected);
            }
        }
    }
    /**
     * retonar todos os LineDraw incluídos
     * @param objsSelected
     */
    public void getLineDraw(Vector objsSelected){
        // A matching child is collected without searching inside it, and this node itself is never
        // collected. The other collectors below follow the same rule.
        for (int i = 0; i < childs.size(); i++) {
            Draw child = (Draw)childs.get(i);
            if(child instanceof LineDraw)
                objsSelected.add(child);
            else
                child.getLineDraw(objsSelected);
        }
    }

    /**
     * retorna todos os ParagraphDraw incluídos
     * @param objsSelected
     */
    public void getParagraphDraw(Vector objsSelected){
       for (int i = 0; i < childs.size(); i++) {
            Draw child = (Draw)childs.get(i);
            if(child instanceof ParagraphDraw)
                objsSelected.add(child);
            else
                child.getParagraphDraw(objsSelected);
       }
    }

    /**
     * retorna a NoteDraw correspondente ao address
     * @param addr
     * @return
     */
    public NoteDraw getNoteDraw(Address addr){
      NoteDraw nt = new NoteDraw();
      // Returns the first match in depth-first order, or null when no NoteDraw has an identical
      // address.
      for (int i = 0; i < childs.size(); i++) {
        Draw child = (Draw)childs.get(i);
        if(child instanceof NoteDraw){
          NoteDraw nd = (NoteDraw)child;
          if(nd.getAddress().isIdentical(addr))
            return nd;
        }
        else{
          nt = child.getNoteDraw(addr);
          if(nt != null)
            return nt;
        }
      }
      return null;
    }


    /**
      * retorna todos os NoteDraw incluídos
     * @param objsSelected
     */
    public void getNoteDraw(Vector objsSelected){
      for (int i = 0; i < childs.size(); i++) {
            Draw child = (Draw)childs.get(i);
            if(child instanceof NoteDraw)
                objsSelected.add(child);
            else
                child.getNoteDraw(objsSelected);
        }
    }

    /**
     * retorna todos os NoteDraw incluídos entre as posições x1 e x2
     * @param x1
     * @param x2
     * @param objsSelected
     */
    public void getNoteDraw(int x1, int x2, Vector objsSelected){
        for (int i = 0; i < childs.size(); i++) {
            Draw child = (Draw)childs.get(i);
            if(child instanceof NoteDraw){
                NoteDraw nd = (NoteDraw)child;
                // Inclusive overlap: a note whose right edge equals x1 or whose left edge equals
                // x2 is still collected.
                if(nd.getRectangle().x + nd.getRectangle().width >= x1 &&
                   nd.getRectangle().x <= x2){
                    objsSelected.add(child);
                }
            }
            else{
              child.getNoteDraw(x1, x2, objsSelected);
            }
        }
    }

    public void getNoteDraw(int x, boolean left, Vector objsSelected){
        for (int i = 0; i < childs.size(); i++) {
            Draw child = (Draw)childs.get(i);
            if(child instanceof NoteDraw){
                NoteDraw nd = (NoteDraw)child;
                // With left set, collects notes starting at or before x; otherwise collects notes
                // ending at or after x.
                if(left){
                    if(nd.getRectangle().x <= x){
                        objsSelected.add(child);
                    }
                }
                else{
                    if(nd.getRectangle().x + nd.getRectangle().width >= x){
                        objsSelected.add(child);
                    }
                }
            }
            else{
              child.getNoteDraw(x, left, objsSelected);
            }
        }
    }

    /**
     * Método para retornar o elemento clicado
     * @param x
     * @param y
     * @return
     */
    public Draw clickInside(int x, int y) {
      boolean eDoFilho = false;
      Draw retorno = null;
      // Bounds are strict, so a click on the border misses. The first child in list order that
      // reports a hit wins, and a child lying outside this node's rectangle can never be reached.
      if (position.x < x && position.y < y && position.x + position.width > x &&
          position.y + position.height > y) {
        for (int i = 0; i < childs.size(); i++) {
            Draw gc = (Draw)childs.get(i);
            retorno = gc.clickInside(x, y);
            if(retorno != null){
              eDoFilho = true;
              break;
            }
        }
        if(!eDoFilho)
          return this;
        else
          return retorno;
      }
      return null;
    }

    /**
     * Seta o addresso
     * @param address
     */
    public void setAddress(Address address){
        this.address = address;
    }

    /**
     * Retorna o addresso
     * @return Address
     */
    public Address getAddress(){
        return address;
    }

    /**
     * Método para atualizar a posição do cursor
     * @param cur
     */
    public void setCursor(boolean cur){
        cursor = cur;
    }

	public ArrayList getChilds(){
		return childs;	
	}

    public int getDrawID(){
        return drawID;
    }

    public Rectangle getRectangle(int id, Address addr){
        // Only nodes with a different id pass the search down. A node with a matching id but
        // another address returns null without checking its children.
        if(id != drawID){
            for (int i = 0; i < childs.size(); i++) {
                Draw child = (Draw)childs.get(i);
                Rectangle rec = child.getRectangle(id, addr);
                if(rec != null)
                    return rec;
            }
            return null;
        }
        else{
            if(addr.isIdentical(address))
                return position;
            return null;
        }
    }

}
