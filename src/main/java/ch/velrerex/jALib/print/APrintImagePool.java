package ch.velrerex.jALib.print;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Images stored by integer id. When built with a component, a MediaTracker can block until the
 * images have loaded.
 */
public class APrintImagePool{

	/**
	 * This pool holds the images, the codes for the pool realy do not matter,
	 * here we take integer values, it could be any unique object.
	 */
	Map<Integer, ImageContainer> imagePool = null;
	/**
	 * If you like to be sure, that the images are realy loaded from the server, before
	 * you print them, you can use the MediaTracker.
	 */
	MediaTracker mediaTracker = null;
	
	Toolkit toolkit = null;
	
	public APrintImagePool(Component pComponent){
		
		imagePool = new HashMap<Integer, ImageContainer>();
		// With no component there is no tracker, so loadImages returns at once and images may
		// still be loading.
		if(pComponent != null){
			mediaTracker = new MediaTracker(pComponent);
		}
		toolkit = Toolkit.getDefaultToolkit();
	}

	/**
	 * Add an Image to the Pool
	 * 
	 * @param image 
	 * @param id	an unique id to identify the image again
	 */
	public void addImage(Image image, int id){
		try{
			// Reusing an id replaces the stored container, but the tracker keeps tracking both
			// images under that id.
			imagePool.put(id, new ImageContainer(image));
			if(mediaTracker != null){
				mediaTracker.addImage(image, id);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Add an Image to the Pool
	 * 
	 * @param image
	 * @param id	an unique id to identify the image again
	 * @param width, minimal width
	 * @param height, minimal height
	 * 
	 */
	public void addImage(Image image, int id, int width, int height){
		// Unlike the other overloads, this one has no try block, so exceptions reach the caller.
		imagePool.put(id, new ImageContainer(image));
		if(mediaTracker != null){
			mediaTracker.addImage(image, id, width, height);
		}
	}
	
	/**
	 * Add images to the pool by their URL locations, a url can be also an URL
	 * on your localhost
	 * 
	 * @param imageURL URL of the Image
	 * @param id	an unique id to identify the image again
	 * 
	 */
	public void addImage(URL imageURL, int id){
		try{
			// Toolkit.getImage loads lazily and may return a cached image for the same URL. Only
			// the tracker forces loading to finish.
			Image image = toolkit.getImage(imageURL);
			imagePool.put(id, new ImageContainer(image, imageURL));
			if(mediaTracker != null){
				mediaTracker.addImage(image, id);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	public void addImage(URL imageURL, int id, String pDescription){
		try{
			Image image = toolkit.getImage(imageURL);
			imagePool.put(id, new ImageContainer(image, imageURL, pDescription));
			if(mediaTracker != null){
				mediaTracker.addImage(image, id);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Add images to the pool by their URL locations, a url can be also an URL
	 * on your localhost
	 * 
	 * @param imageURL URL of the Image
	 * @param id	an unique id to identify the image again
	 * @param width, minimal width
	 * @param height, minimal height
	 * 
	 */
	public void addImage(URL imageURL, int id, int width, int height){
		try{
			Image image = toolkit.getImage(imageURL);
			imagePool.put(id, new ImageContainer(image, imageURL));
			if(mediaTracker != null){
				mediaTracker.addImage(image, id, width, height);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	
	/**
	 * Get an Image from the pool using the id
	 * @param id the imageID of the image
	 * 
	 * @return the image with the given imageID
	 */
	public Image getImage(int id){
		// For an unknown id this throws NullPointerException, whereas getImageContainer returns
		// null.
		return imagePool.get(id).getImage();
	}
	
	/**
	 * Get an Imagecontainer from the pool using the id
	 * 
	 * @param id
	 * 
	 * @return the imagecontainer with the given imageID
	 */
	public ImageContainer getImageContainer(int id){
		return imagePool.get(id);
	}
	
	/**
	 * Try to call this method to be sure, the the images are loaded if you need them
	 *
	 */
	public void loadImages(){
		if(mediaTracker != null){
			try{
				// Blocks until every tracked image has finished loading or failed. An interrupt is
				// printed and the thread's interrupt flag is set again.
				mediaTracker.waitForAll();
			}catch(InterruptedException ex){
				ex.printStackTrace();
				Thread.currentThread().interrupt();
			}
		}
	}
	
	public void clear(){
		// Empties the map and stops tracking the images it held.
		if(mediaTracker != null){
			for(Map.Entry<Integer, ImageContainer> entry : imagePool.entrySet()){
				mediaTracker.removeImage(entry.getValue().getImage(), entry.getKey());
			}
		}
		imagePool.clear();
	}
	
	public static class ImageContainer{
		
		private Image mImage;
		
		private URL mUrl;
		
		private String mDescription;
		
		/**
		 * The constructors are private, so only the pool creates containers.
		 */
		private ImageContainer(Image pImage){
			mImage = pImage;
		}
		
		private ImageContainer(Image pImage, URL pURL){
			mImage = pImage;
			mUrl = pURL;
		}
		
		private ImageContainer(Image pImage, URL pURL, String pDescription){
			mImage = pImage;
			mUrl = pURL;
			mDescription= pDescription;
		}
		
		/**
		 * @return image
		 */
		public Image getImage() {
			return mImage;
		}
		
		/**
		 * @param pImage image to set
		 */
		public void setImage(Image pImage){
			this.mImage = pImage;
		}
		
		/**
		 * @return url
		 */
		public URL getUrl() {
			return mUrl;
		}
		
		/**
		 * @param pUrl url to set
		 */
		public void setUrl(URL pUrl){
			this.mUrl = pUrl;
		}

		/**
		 * @return description
		 */
		public String getDescription() {
			return mDescription;
		}
		
		/**
		 * @param pDescription description to set
		 */
		public void setDescription(String pDescription) {
			this.mDescription = pDescription;
		}
	}
}
